package com.hp.autopassj.common.message;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MessageFactoryTest {

	@Test
	public void packageBundleGivesFormattedTextsAndUnknownKeysEchoThemselves() {
		MessageImpl messages = MessageFactory.getMessageSource(MessageFactoryTest.class.getPackage());
		assertEquals("File /a/b was read: 3 lines", messages.getFormattedMessage("info.read", "/a/b", 3));
		assertEquals("info.missing", messages.getMessage("info.missing"));
		assertEquals("x", MessageFactory.getMessageSource(Test.class.getPackage()).getMessage("x"));
	}
}
