package com.hp.autopassj.common.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class MessageFactoryTest {

	@Test
	public void packageBundleGivesFormattedTextsAndEchoesUnknownKeys() {
		MessageImpl messages = MessageFactory.getMessageSource(MessageFactoryTest.class.getPackage());
		assertSame(messages, MessageFactory.getMessageSource(MessageFactoryTest.class.getPackage()));
		assertEquals("File /a/b was read: 3 lines", messages.getFormattedMessage("info.read", "/a/b", 3));
		assertEquals("info.missing", messages.getMessage("info.missing"));
	}

	@Test
	public void packageWithoutBundleEchoesKeys() {
		assertEquals("x {0}", MessageFactory.getMessageSource(Test.class.getPackage()).getMessage("x {0}"));
	}
}
