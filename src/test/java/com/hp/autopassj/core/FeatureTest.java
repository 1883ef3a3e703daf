package com.hp.autopassj.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class FeatureTest {

	@Test
	public void featuresMatchByIdAndVersionWhetherExplicitOrNot() {
		Map<Feature, Long> capacities = new HashMap<Feature, Long>();
		capacities.put(new Feature(9503, "2.0"), 5L);
		assertEquals(Long.valueOf(5), capacities.get(new Feature(9503, "2.0", true)));
		assertNotEquals(new Feature(9503, "2.0"), new Feature(9503, "2.1"));
		assertNotEquals(new Feature(9503, "2.0"), new Feature(9504, "2.0"));
	}
}
