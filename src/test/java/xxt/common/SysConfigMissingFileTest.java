package xxt.common;

import static org.junit.Assert.assertEquals;

import java.net.URL;
import java.net.URLClassLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs in a JVM of its own (see pom.xml): SysConfig loads its file once. */
public class SysConfigMissingFileTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aMissingFileIsNotThrownAndLeavesTheProxiesEmpty() throws Exception {
		URL emptyFolder = folder.getRoot().toURI().toURL();
		// A null parent leaves out the test class path, so this loader sees only the empty folder
		// and finds no xxtIce.properties.
		Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] { emptyFolder }, null));
		assertEquals("", SysConfig.getInstance().XXT_LOGSERVER);
	}
}
