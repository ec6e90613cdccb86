/*
 * Checks the default statistics platform by reading its debug log tag. Each call logs "interface
 * Call: name | arg = value", a ByString setter also logs the typed call it makes, and a bad name
 * throws.
 */
package com.calrevia.itf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AStatisticalDataTest {
	/**
	 * JUnit builds a new test object for each test, so each test gets a fresh platform and
	 * setLogEnable(false) in one cannot silence another.
	 */
	private final IStatisticalData platform = AStatisticalData.newStatisticalPlatform(RuntimeEnvironment.getApplication());

	private static String logged() {
		StringBuilder sb = new StringBuilder();
		// Only lines under the platform's own tag are read, so other Robolectric log output does
		// not mix in.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CALREVIA SDK StatisticalData DEBGU")) {
			sb.append(item.msg).append('\n');
		}
		return sb.toString();
	}

	@Test
	public void platformLogsItsCallsAndConvertsNames() {
		platform.onLogin("player-1");
		platform.setAccountGenderByString("FEMALE");
		assertEquals("interface Call: onLogin | arg = player-1\n"
				+ "interface Call: setAccountGenderByString | arg = FEMALE\n"
				+ "interface Call: setAccountGender | arg = FEMALE\n", logged());
	}

	@Test(expected = IllegalArgumentException.class)
	public void unknownAccountTypeNameIsRejected() {
		platform.setAccountTypeByString("GUEST");
	}

	@Test
	public void setLogEnableFalseSilencesTheLog() {
		platform.setLogEnable(false);
		// With logging off, even a valid name conversion and the typed call it makes log nothing.
		platform.setAccountTypeByString("REGISTERED");
		platform.onRegister("player-1");
		assertTrue(logged().isEmpty());
	}
}
