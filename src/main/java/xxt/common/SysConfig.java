/*
 * Loads three Ice endpoint strings from xxtIce.properties into one shared instance, which the
 * client classes read once when they load. The static block builds that instance when the class is
 * initialized, and the private constructor runs init. init reads the file from the class loader's
 * root resource directory, swaps in a fresh Properties table and copies each key into a public
 * field. Any failure is logged, and every field not yet reached keeps its empty-string default.
 */
package xxt.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import org.apache.log4j.Logger;

public class SysConfig {
	private static Logger LOG = Logger.getLogger(SysConfig.class);
	private final String fileName = "xxtIce.properties"; // 配置文件路径
	private static SysConfig sysConfig = null;
	/**
	 * Holds the most recently loaded table; init clears the old table, then points this field at
	 * the newly loaded one.
	 */
	private static Properties serverList = new Properties();

	private SysConfig() {
		init();
	}

	/**
	 * Instance field initializers run before the constructor body, so these empty defaults are in
	 * place before init runs; init overwrites them but never resets them.
	 */
	public String XXT_USER_SERVICE_NUM_SERVER = "";
	public String XXT_SCHOOL_SERVICE_NUM_SERVER = "";
	public String XXT_LOGSERVER = "";
	static {
		getInstance();
	}

	public static SysConfig getInstance() {
		if (sysConfig == null) {
			sysConfig = new SysConfig();
		}
		return sysConfig;
	}

	private synchronized void init() {
		InputStream is = null;
		try {
			String separator = System
					.getProperty("file.separator");
			URL url = Thread.currentThread().getContextClassLoader()
					.getResource("");
			// The path is the directory that the context class loader resolves for the empty
			// resource name, joined to the file name.
			File f = new File(url.getPath() + separator + fileName);
			is = new FileInputStream(f);

			Properties serviceProps = new Properties();
			serviceProps.load(is);

			serverList.clear();
			serverList = serviceProps;

			// A missing key makes get return null and toString throw; the last catch logs that,
			// fields assigned earlier keep their values and later ones stay empty.
			this.XXT_USER_SERVICE_NUM_SERVER = serverList
					.get("XXT_USER_SERVICE_NUM_SERVER").toString();
			LOG.info("XXT_USER_SERVICE_NUM_SERVER:"
					+ this.XXT_USER_SERVICE_NUM_SERVER);

			this.XXT_SCHOOL_SERVICE_NUM_SERVER = serverList
					.get("XXT_SCHOOL_SERVICE_NUM_SERVER").toString();
			LOG.info("XXT_SCHOOL_SERVICE_NUM_SERVER:"
					+ this.XXT_SCHOOL_SERVICE_NUM_SERVER);

			this.XXT_LOGSERVER = serverList
					.get("XXT_LOGSERVER").toString();
			LOG.info("XXT_LOGSERVER:"
					+ this.XXT_LOGSERVER);
			

		} catch (FileNotFoundException fileNotFoundException) {
			LOG.error("加载系统配置异常 FileNotFoundException："
					+ fileNotFoundException.getMessage());
		} catch (IOException ioException) {
			LOG.error("加载系统配置异常 IOException："
					+ ioException.getMessage());
		} catch (Exception exception) {
			LOG.error("加载系统配置异常 Exception："
					+ exception.getMessage());
		} finally {
			// The stream is closed here whether loading succeeded or failed; an error while
			// closing is ignored.
			if (is != null) {
				try {
					is.close();
				} catch (IOException ioe) {
				}
			}
		}
	}
}
