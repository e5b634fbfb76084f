package xxt.stub;

import Ice.Communicator;
import Ice.Current;
import Ice.ObjectAdapter;
import Ice.Util;

import SchoolServiceNumCenter._SchoolServiceNumServiceDisp;
import ServiceLogCenter.DataInterface;
import ServiceLogCenter.DataLog;
import ServiceLogCenter.DataLogAdmin;
import ServiceLogCenter.DataMt;
import ServiceLogCenter.DataOperation;
import ServiceLogCenter.DataOpt;
import ServiceLogCenter._CoreLogDisp;
import UserServiceNumCenter._UserServiceNumServiceDisp;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import xxt.common.SysConfig;

/**
 * Stand-in for the three servers that the clients call: the school service-number center,
 * the user service-number center and the service log center, each served on the identity and
 * endpoints of its proxy in xxtIce.properties. Numbers are kept in memory; each log record is
 * written, every field, as one line on standard output. Runs until stopped.
 */
public class IceServers {

	/** Service-number segments kept in memory; the largest is the longest, then the highest. */
	static class Segments {
		private final TreeSet<String> kept = new TreeSet<String>(
				Comparator.comparingInt(String::length).thenComparing(Comparator.naturalOrder()));

		synchronized void add(String serviceNum) {
			kept.add(serviceNum);
		}

		synchronized String largest() {
			return kept.isEmpty() ? "" : kept.last();
		}
	}

	static class SchoolServiceNumService extends _SchoolServiceNumServiceDisp {
		private final Segments segments = new Segments();

		public String getMaxSchoolServiceNum(Current current) {
			return segments.largest();
		}

		public void addSchoolServiceNumToMemory(String serviceNum, Current current) {
			segments.add(serviceNum);
		}
	}

	static class UserServiceNumService extends _UserServiceNumServiceDisp {
		private final Map<Integer, Segments> schools = new ConcurrentHashMap<Integer, Segments>();

		public String getMaxSchoolUserServiceNum(int schoolId, Current current) {
			Segments segments = schools.get(schoolId);
			return segments == null ? "" : segments.largest();
		}

		public void addSchoolUserServiceNumToMemory(int schoolId, String serviceNum, Current current) {
			schools.computeIfAbsent(schoolId, id -> new Segments()).add(serviceNum);
		}
	}

	static class CoreLog extends _CoreLogDisp {
		public void OptLog(DataOpt log, Current current) {
			print("OptLog", log);
		}

		public void OperationLog(DataOperation log, Current current) {
			print("OperationLog", log);
		}

		public void InterfaceLog(DataInterface log, Current current) {
			print("InterfaceLog", log);
		}

		public void MtLog(DataMt log, Current current) {
			print("MtLog", log);
		}

		public void WriteLog(DataLog log, Current current) {
			print("WriteLog", log);
		}

		public void OptLogAdmin(DataLogAdmin log, Current current) {
			print("OptLogAdmin", log);
		}

		private static void print(String operation, Object record) {
			StringBuilder line = new StringBuilder(operation);
			try {
				for (Field field : record.getClass().getFields()) {
					if (!Modifier.isStatic(field.getModifiers())) {
						line.append(' ').append(field.getName()).append('=').append(field.get(record));
					}
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
			System.out.println(line);
		}
	}

	/** Serves the three services on the endpoints of xxtIce.properties; destroy the result to stop. */
	public static Communicator start() {
		SysConfig config = SysConfig.getInstance();
		Communicator ic = Util.initialize(new String[0]);
		serve(ic, config.XXT_SCHOOL_SERVICE_NUM_SERVER, new SchoolServiceNumService());
		serve(ic, config.XXT_USER_SERVICE_NUM_SERVER, new UserServiceNumService());
		serve(ic, config.XXT_LOGSERVER, new CoreLog());
		return ic;
	}

	// a proxy string is "identity:endpoints"
	private static void serve(Communicator ic, String proxy, Ice.Object servant) {
		String identity = proxy.substring(0, proxy.indexOf(':'));
		ObjectAdapter adapter = ic.createObjectAdapterWithEndpoints(identity,
				proxy.substring(proxy.indexOf(':') + 1));
		adapter.add(servant, Util.stringToIdentity(identity));
		adapter.activate();
	}

	public static void main(String[] args) {
		start().waitForShutdown();
	}
}
