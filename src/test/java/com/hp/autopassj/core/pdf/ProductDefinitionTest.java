/*
 * Checks that ProductDefinitionStore refuses four inputs with error code 2011: a definition
 * without product.code, one whose feature id is not a number, a valid text definition loaded in
 * XML mode, and a path that does not exist. Each definition is written as ISO-8859-1 to a temp
 * file that is deleted on exit.
 */
package com.hp.autopassj.core.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import com.hp.autopassj.exception.AutopassJException;

public class ProductDefinitionTest {

	private static String write(String argText) throws Exception {
		File file = File.createTempFile("product", ".pd");
		file.deleteOnExit();
		Files.write(file.toPath(), argText.getBytes("ISO-8859-1"));
		return file.getPath();
	}

	@Test
	public void aBadDefinitionOrModeIsRefused() throws Exception {
		String good = "product.code=9503\nproduct.version=2.0\nfeature.1.id=100\nfeature.1.version=1.0\n";
		String[][] bad = { { write(good.replace("product.code=9503", "")), "Text" }, { write(good.replace("id=100", "id=x")), null },
				{ write(good), "XML" }, { "/nonexistent/x.pd", "Text" } };
		for (String[] pathAndMode : bad) {
			try {
				ProductDefinitionStore.getInstance().loadProductDefinition(pathAndMode[0], pathAndMode[1]);
				// Only reached when loading returns normally; the message names the path that was
				// wrongly accepted.
				fail(pathAndMode[0]);
			} catch (AutopassJException e) {
				assertEquals(2011, e.getAutopassJErrorDetails().getErrorCode());
			}
		}
	}
}
