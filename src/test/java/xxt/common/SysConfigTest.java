/*
 * Checks that SysConfig exposes each of the three proxy strings exactly as xxtIce.properties at
 * the classpath root defines it.
 */
package xxt.common;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.util.Properties;

import org.junit.Test;

public class SysConfigTest {

	@Test
	public void loadsTheThreeProxiesFromXxtIceProperties() throws Exception {
		Properties file = new Properties();
		// The file is read again here, independently of SysConfig, so that the test compares
		// against the file's own values rather than hard-coded strings.
		try (InputStream in = SysConfigTest.class.getResourceAsStream("/xxtIce.properties")) {
			file.load(in);
		}
		SysConfig config = SysConfig.getInstance();
		assertEquals(file.getProperty("XXT_SCHOOL_SERVICE_NUM_SERVER"), config.XXT_SCHOOL_SERVICE_NUM_SERVER);
		assertEquals(file.getProperty("XXT_USER_SERVICE_NUM_SERVER"), config.XXT_USER_SERVICE_NUM_SERVER);
		assertEquals(file.getProperty("XXT_LOGSERVER"), config.XXT_LOGSERVER);
	}
}
