/*
 * Checks that getRandom(10) gives ten digits with no repeats, so every digit appears once. Also
 * checks that createCode(50) gives fifty characters drawn from A-Z and 0-9.
 */
package com.telmerix.framework.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

public class RandomUtilTest {

	/**
	 * The ten-second limit fails the test if drawing ten distinct digits does not finish.
	 */
	@Test
	@Timeout(10)
	public void givesDistinctDigitsAndCodesOfCapitalsOrDigits() {
		String random = RandomUtil.getRandom(10);
		Set<Character> digits = new HashSet<Character>();
		for (char c : random.toCharArray()) {
			digits.add(c);
		}
		assertEquals(10, random.length());
		assertEquals(10, digits.size());
		assertTrue(random.matches("[0-9]+"), random);

		String code = RandomUtil.createCode(50);
		assertEquals(50, code.length());
		assertTrue(code.matches("[A-Z0-9]+"), code);
	}
}
