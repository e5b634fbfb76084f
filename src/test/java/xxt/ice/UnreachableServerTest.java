/*
 * Checks that, with nothing listening on the configured endpoint, SchoolServiceNumCenterClient
 * logs five failed initialisations. Each later call then logs an ERROR and returns an empty string
 * instead of throwing.
 */
package xxt.ice;

import static org.junit.Assert.assertEquals;

import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

/** Runs in a JVM of its own (see pom.xml), with no server on the configured endpoint. */
public class UnreachableServerTest {

	@Test
	public void aClientGivesUpAfterFiveTriesAndItsCallsLogAndReturnEmpty() {
		StringWriter log = new StringWriter();
		Logger.getRootLogger().addAppender(new WriterAppender(new SimpleLayout(), log));

		assertEquals("", SchoolServiceNumCenterClient.getMaxSchoolServiceNum(1));
		SchoolServiceNumCenterClient.addSchoolServiceNumToMemory(1, "1065801");

		// Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is the
		// number of matches. For example, "a X b X" gives three pieces, which means two matches.
		assertEquals(5, log.toString().split("初始化异常", -1).length - 1);
		assertEquals(2, log.toString().split("ERROR - (getMaxSchoolServiceNum|addSchoolUserServiceNumToMemory):", -1).length - 1);
	}
}
