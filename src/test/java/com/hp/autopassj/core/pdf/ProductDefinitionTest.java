package com.hp.autopassj.core.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import com.hp.autopassj.core.pdf.helper.Feature;
import com.hp.autopassj.core.pdf.helper.ProductLock;
import com.hp.autopassj.exception.AutopassJException;

public class ProductDefinitionTest {

	private static final String PD = "product.code=9503\nproduct.version=2.0\nproduct.description=Demo\n"
			+ "product.creator=Maker\nproduct.licensor=Seller\nproduct.attribute.edition=Pro\n"
			+ "product.lock.CLOUD_ID=ami-id, product-codes\n"
			+ "feature.1.id=100\nfeature.1.version=1.0\nfeature.1.description=Floating base\nfeature.1.licenseModel=1\n"
			+ "feature.1.commuterDays=7\nfeature.1.commuterFlag=1\nfeature.1.shareable=true\nfeature.1.capacity=true\n"
			+ "feature.1.clockTamperingTracked=true\nfeature.1.attribute.tier=gold\n"
			+ "feature.2.id=200\nfeature.2.version=1.0\n"
			+ "feature.10.id=300\nfeature.10.version=1.0\nfeature.10.explicit=false\nfeature.10.enabledBy=100:1.0 + 200:1.0, 200:1.0\n";

	private static String write(String argText) throws Exception {
		File file = File.createTempFile("product", ".pd");
		file.deleteOnExit();
		Files.write(file.toPath(), argText.getBytes("ISO-8859-1"));
		return file.getPath();
	}

	@Test
	public void aDefinitionFileIsReadIntoItsFeatures() throws Exception {
		String path = write(PD);
		ProductDefinition pd = ProductDefinitionStore.getInstance().loadProductDefinition(path, "Text");
		assertEquals(Arrays.asList("9503", "2.0", "Demo", "Maker", "Seller"), Arrays.asList(pd.getProductCode(),
				pd.getProductVersion(), pd.getProductDescription(), pd.getSoftwareCreator(), pd.getSoftwareLicensor()));
		assertEquals(Collections.singletonMap("edition", "Pro"), pd.getAttributes());
		assertEquals(Arrays.asList("ami-id", "product-codes"), pd.getSubNodeType(ProductLock.LockType.CLOUD_ID));
		assertTrue(pd.getSubNodeType(ProductLock.LockType.MAC_ADDRESS).isEmpty());
		assertEquals("[100:1.0, 200:1.0, 300:1.0]", pd.getFeatures().toString());
		assertEquals("[100:1.0]", pd.getCapacityFeatures().toString());
		assertEquals("[200:1.0, 300:1.0]", pd.getOnOffFeatures().toString());

		Feature floating = pd.getFeatures().get(0);
		assertEquals(Arrays.asList("Floating base", 1, 7, 1, true, true, true), Arrays.asList(floating.getFeatureDescription(),
				floating.getLicenseModel(), floating.getCommuterNoOfDays(), floating.getCommuterFlag(), floating.isExplicit(),
				floating.isShareable(), floating.isClockTamperingTracked()));
		assertEquals(Collections.singletonMap("tier", "gold"), floating.getAttributes());
		Feature seat = pd.getFeatures().get(1);
		assertEquals(Arrays.asList("", 0, 0, 0, true, false, false), Arrays.asList(seat.getFeatureDescription(),
				seat.getLicenseModel(), seat.getCommuterNoOfDays(), seat.getCommuterFlag(), seat.isExplicit(),
				seat.isShareable(), seat.isClockTamperingTracked()));
		Feature implicit = pd.getFeatures().get(2);
		assertFalse(implicit.isExplicit());
		assertEquals("[[100:1.0, 200:1.0], [200:1.0]]", implicit.getEnablingGroups().toString());

		assertSame(pd, ProductDefinitionStore.getInstance().getProductDefinition(path));
		ProductDefinitionCache cache = ProductDefinitionCacheFactory.getInstance().getProductDefinitionCache(path);
		assertSame(cache, ProductDefinitionCacheFactory.getInstance().getProductDefinitionCache(pd));
		assertSame(implicit, cache.getFeature(300, "1.0"));
		assertNull(cache.getFeature(300, "2.0"));
	}

	@Test
	public void aBadDefinitionOrModeIsRefused() throws Exception {
		String[] bad = { PD.replace("licenseModel=1", "licenseModel=5"), PD.replace("explicit=false", "explicit=no"),
				PD.replace("feature.10.id=300", "feature.10.id=x"), PD.replace("product.code=9503", ""),
				PD.replace("feature.2.id=200", "feature.2.id=100"), PD.replace("enabledBy=100:1.0", "enabledBy=300:1.0"),
				PD.replace("enabledBy=100:1.0", "enabledBy=999:1.0"), PD + "feature.1.licenceModel=1\n",
				PD.replace("CLOUD_ID", "CLOUD") };
		for (String text : bad) {
			String path = write(text);
			try {
				ProductDefinitionStore.getInstance().loadProductDefinition(path, null);
				fail(text);
			} catch (AutopassJException e) {
				assertEquals(2011, e.getAutopassJErrorDetails().getErrorCode());
			}
			assertNull(ProductDefinitionStore.getInstance().getProductDefinition(path));
		}
		for (String[] pathAndMode : new String[][] { { write(PD), "DB" }, { write(PD), "XML" }, { "/nonexistent/x.pd", "Text" } }) {
			try {
				ProductDefinitionStore.getInstance().loadProductDefinition(pathAndMode[0], pathAndMode[1]);
				fail(pathAndMode[1]);
			} catch (AutopassJException e) {
				assertEquals(2011, e.getAutopassJErrorDetails().getErrorCode());
			}
		}
	}
}
