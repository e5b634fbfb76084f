/*
 * Runs the three client classes against IceServers, which is started once before all tests on the
 * proxies of xxtIce.properties and destroyed after them. The service-number tests check the
 * largest value read back after a few adds. The log test captures standard output, where the log
 * servant prints one line per record, and checks that every field sent arrives.
 */
package xxt.ice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import Ice.Communicator;
import xxt.stub.IceServers;

/** The three clients against the stand-in servers of stubs/. */
public class IceClientsTest {
	/**
	 * One communicator hosts all three servants, so stopping it in stopServers ends every server
	 * together.
	 */
	private static Communicator servers;

	@BeforeClass
	public static void startServers() {
		servers = IceServers.start();
	}

	@AfterClass
	public static void stopServers() {
		servers.destroy();
	}

	@Test
	public void schoolServiceNumbersAddedComeBackAsTheLargest() {
		// The school server's operations take no school id, so every number goes into one set. The
		// numbers are added out of order, and 1065803 still comes back because the largest is the
		// longest string, then the highest.
		SchoolServiceNumCenterClient.addSchoolServiceNumToMemory(1, "1065801");
		SchoolServiceNumCenterClient.addSchoolServiceNumToMemory(1, "1065803");
		SchoolServiceNumCenterClient.addSchoolServiceNumToMemory(1, "1065802");
		assertEquals("1065803", SchoolServiceNumCenterClient.getMaxSchoolServiceNum(1));
	}

	@Test
	public void userServiceNumbersAreKeptPerSchool() {
		// School 2 has its own set, so 1390002 comes back for it even though 1390003 is larger
		// overall.
		UserServiceNumCenterClient.addSchoolServiceNumToMemory(1, "1390001");
		UserServiceNumCenterClient.addSchoolServiceNumToMemory(2, "1390002");
		UserServiceNumCenterClient.addSchoolServiceNumToMemory(1, "1390003");
		assertEquals("1390003", UserServiceNumCenterClient.getMaxSchoolServiceNum(1));
		assertEquals("1390002", UserServiceNumCenterClient.getMaxSchoolServiceNum(2));
	}

	@Test
	public void eachLogCallReachesTheLogCenterWithItsFields() {
		// The log servant runs in this process and prints each record to System.out, so the stream
		// is swapped for a buffer with autoflush. The finally block restores the console stream
		// even if a call throws.
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			ServiceLogCenterClient.optLog(1, (short) 2, "ip1", "mobile1", "province1", "city1", 3, "action1",
					(short) 4, (short) 5);
			ServiceLogCenterClient.operationLog((short) 6, (short) 7, 8, (short) 9, "user2", "school2", "ip2",
					"province2", "city2", "cityName2", 10, "action2", "description2");
			ServiceLogCenterClient.InterfaceLog("time3", "ap3", 11, (short) 12, "syn3", (short) 13,
					"description3", "parent3");
			ServiceLogCenterClient.MtLog(14, 15, 16, (short) 17, "school4", "mobile4", "receiver4", "content4",
					"result4", "time4", "submit4");
			ServiceLogCenterClient.LogInterface(18, 19, "name5", 20, "error5", "in5", "out5");
			ServiceLogCenterClient.logAdminLog(21, "user6", "ip6", 22, "description6", 23, "function6", 24, 25);
		} finally {
			System.setOut(stdout);
		}
		// Six calls must give exactly six lines, so any other output written to System.out in this
		// window breaks the count.
		String[] lines = printed.toString().split("\n");
		assertEquals(6, lines.length);
		// The expected names are the public fields of each record as CoreLog.print writes them,
		// not the client's method names. For example, LogInterface arrives as WriteLog.
		assertFields(lines[0], "OptLog UserId=1 UserRole=2 OptIp=ip1 Mobile=mobile1 ProvinceId=province1"
				+ " CityCode=city1 ModelId=3 ActionName=action1 Flag=4 OptType=5");
		assertFields(lines[1], "OperationLog OpType=6 LogFlag=7 UserId=8 UserRole=9 UserName=user2 SchoolId=school2"
				+ " OptIp=ip2 ProvinceId=province2 CityCode=city2 CityName=cityName2 ModelId=10 ActionName=action2"
				+ " Description=description2");
		assertFields(lines[2], "InterfaceLog optTime=time3 apCode=ap3 modelId=11 dateDirectionsr=12 brSynId=syn3"
				+ " synStatus=13 description=description3 parent=parent3");
		assertFields(lines[3], "MtLog sendMsgId=14 SmsType=15 UserId=16 UserRole=17 SchoolId=school4"
				+ " UserMobile=mobile4 ReceiverMobile=receiver4 Content=content4 Result=result4 OpTime=time4"
				+ " SubmitTime=submit4");
		assertFields(lines[4], "WriteLog LogModule=18 LogType=19 LogName=name5 LogFlag=20 ErrorInfo=error5"
				+ " InContext=in5 OutContext=out5");
		assertFields(lines[5], "OptLogAdmin UserId=21 UserName=user6 OptIp=ip6 OptType=22 Description=description6"
				+ " CreateType=23 FunctionName=function6 Result=24 EntityId=25");
	}

	/**
	 * This checks membership, not order, because print follows getFields, whose order reflection
	 * does not fix. Each expected name=value must appear as one whole space-separated token. trim
	 * removes a trailing carriage return where the line separator is \r\n.
	 */
	private static void assertFields(String line, String expected) {
		List<String> fields = Arrays.asList(line.trim().split(" "));
		for (String field : expected.split(" ")) {
			assertTrue(line + " lacks " + field, fields.contains(field));
		}
	}
}
