/*
 * Connects at class load to the log server named in SysConfig and offers one static method per log
 * record type. Each method fills the matching Ice struct from its arguments and sends it through
 * the shared CoreLogPrx. Any failure, including a proxy that never connected, is logged locally
 * and not rethrown, so logging never interrupts the caller. init runs from the static block after
 * the static fields and retries up to five times; destroy releases the communicator.
 */
package xxt.ice;

import Ice.Communicator;
import Ice.ObjectPrx;
import Ice.Util;

import ServiceLogCenter.CoreLogPrx;
import ServiceLogCenter.CoreLogPrxHelper;
import ServiceLogCenter.DataInterface;
import ServiceLogCenter.DataLog;
import ServiceLogCenter.DataLogAdmin;
import ServiceLogCenter.DataMt;
import ServiceLogCenter.DataOperation;
import ServiceLogCenter.DataOpt;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

import xxt.common.SysConfig;

public class ServiceLogCenterClient {

	private static final String XXT_LOGSERVER = SysConfig.getInstance().XXT_LOGSERVER;

	private static Logger LOG = Logger
			.getLogger(ServiceLogCenterClient.class);

	/**
	 * Shared by every logging method; if init never connected it stays null, and each send then
	 * fails inside its try and is only logged.
	 */
	private static CoreLogPrx clp = null;
	private static Communicator ic = null;
	private static boolean ok = false;
	private static int count = 0;

	public static void init() {
		ic = Util.initialize(new String[0]);
		while (!ok) {

			try {
				ObjectPrx base = ic.stringToProxy(XXT_LOGSERVER);
				clp = CoreLogPrxHelper.checkedCast(base);
				if (clp != null) {
					ok = true;
				}
				// This sleep also runs after a successful cast, so even a first-try success adds
				// one second to class loading.
				Thread.sleep(1000);
			} catch (Exception e) {
				LOG.error("ServiceNumCenterClient 初始化异常：" + e);
				try {
					Thread.sleep(1000);
				} catch (Exception ee) {
				}
			}
			// All five attempts failing gives count 5 and a break; count is never reset, so a
			// later init while ok is still false allows attempts up to ten.
			count++;
			if (count % 5 == 0) {
				break;
			}

		}

	}

	static {
		init();
	}

	/**
	 * Does nothing if no communicator exists; an error while destroying is logged, not thrown.
	 */
	public static void destroy() {
		if (ic != null) {
			try {
				ic.destroy();
			} catch (Exception e) {
				LOG.error("ServiceNumCenterClient:destroy::" + e);
			}
		}
	}

	// 用户操作
	public static void optLog(int userId, short userRole, String optIp,
				String mobile, String provinceId,String cityCode, int modelID, String actionName,
				short flag, short optType) {
			try {
				// The struct is built fresh for each call and stamped with the current local time
				// before sending.
				DataOpt sLog = new DataOpt();
				sLog.UserId = userId;
				sLog.UserRole = userRole;
				sLog.OptIp = optIp;
				sLog.Mobile = mobile;
				sLog.ProvinceId = provinceId;
				sLog.CityCode = cityCode;
				sLog.ModelId = modelID;
				sLog.ActionName = actionName;
				sLog.Flag = flag;
				sLog.OptType = optType;
				sLog.OpTime = getDateTimeStr();

				clp.OptLog(sLog);
			} catch (Exception e) {
				LOG.error("optLog:" + e);
			}
		}

	// 用户操作
	public static void operationLog(short opType, short logFlag,
				int userId, short userRole, String userName, String schoolId,
				String optIp, String provinceId,String cityCode, String cityName, int modelID,
				String actionName, String description) {
			try {
				// operationLog works like optLog, with more user and location fields; OpTime is
				// likewise stamped here.
				DataOperation sLog = new DataOperation();
				sLog.OpType = opType;
				sLog.LogFlag = logFlag;
				sLog.UserId = userId;
				sLog.UserRole = userRole;
				sLog.UserName = userName;
				sLog.SchoolId = schoolId;
				sLog.CityName = cityName;
				sLog.Description = description;
				sLog.OptIp = optIp;
				sLog.ProvinceId = provinceId;
				sLog.CityCode = cityCode;

				sLog.ModelId = modelID;
				sLog.ActionName = actionName;
				sLog.OpTime = getDateTimeStr();

				clp.OperationLog(sLog);
			} catch (Exception e) {
				LOG.error("operationLog:" + e);
			}
		}

	// 接口日志记录
	public static void InterfaceLog(String optTime, String apCode,
			int modelId, short dateDirectionsr, String brSynId,
			short synStatus, String description, String parent) {
		try {
			// Unlike optLog, the time comes from the caller as optTime and is passed through
			// unchanged.
			DataInterface slog = new DataInterface();
			slog.optTime = optTime;
			slog.apCode = apCode;
			slog.modelId = modelId;
			slog.dateDirectionsr = dateDirectionsr;
			slog.brSynId = brSynId;
			slog.synStatus = synStatus;
			slog.description = description;
			slog.parent = parent;
			clp.InterfaceLog(slog);
		} catch (Exception e) {
			LOG.error("InterfaceLog:" + e);
		}
	}

	// 短信下行日志
	public static void MtLog(int sendMsgId, int SmsType, int UserId,
			short UserRole, String SchoolId, String UserMobile,
			String ReceiverMobile, String Content, String Result,
			String OpTime, String SubmitTime) {
		try {
			// OpTime and SubmitTime are caller-supplied strings, and nothing here checks their
			// format.
			DataMt slog = new DataMt();
			slog.sendMsgId = sendMsgId;
			slog.UserId = UserId;
			slog.UserRole = UserRole;
			slog.SchoolId = SchoolId;
			slog.UserMobile = UserMobile;
			slog.ReceiverMobile = ReceiverMobile;
			slog.Content = Content;
			slog.Result = Result;
			slog.SmsType = SmsType;
			slog.OpTime = OpTime;
			slog.SubmitTime = SubmitTime;
			clp.MtLog(slog);
		} catch (Exception e) {
			 LOG.error("MtLog:" + e);
		}
	}

	private static String getDateTimeStr() {
		// A new formatter is made on each call because SimpleDateFormat instances are not safe to
		// share between threads; it prints the default time zone on a 24-hour clock, to the
		// second.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(new Date());
	}
	
	
	public static void LogInterface(int LogModule, int LogType, String LogName,
			int LogFlag, String ErrorInfo, String InContext, String OutContext) {

		try {
			// Sent through WriteLog; no timestamp is added here.
			DataLog slog = new DataLog();
			slog.LogModule = LogModule;
			slog.LogType = LogType;
			slog.LogName = LogName;
			slog.LogFlag = LogFlag;
			slog.ErrorInfo = ErrorInfo;
			slog.InContext = InContext;
			slog.OutContext = OutContext;
			clp.WriteLog(slog);
		} catch (Exception e) {
			LOG.error("InterfaceLog:" + e);
		}
	}
	
	public static void logAdminLog(Integer userId, String userName, String optIp, Integer optType, String description,Integer createType,
			String functionName, Integer result, Integer entityId){
		try {
			// Sent through OptLogAdmin with the boxed arguments assigned as given; no timestamp is
			// added.
			DataLogAdmin slog = new DataLogAdmin();
			slog.UserId = userId;
			slog.UserName = userName;
			slog.OptIp = optIp;
			slog.OptType = optType;
			slog.Description = description;
			slog.CreateType = createType;
			slog.FunctionName = functionName;
			slog.Result = result;
			slog.EntityId = entityId;
			clp.OptLogAdmin(slog);
		} catch (Exception e) {
			LOG.error("logAdminLog:" + e);
		}
	}
	
	/**
	 * Manual check that sends one admin record, then destroys the communicator; destroy comes last
	 * because the proxy needs a live communicator.
	 */
	public static void main (String[] args)
	{
		logAdminLog(-1, "demoUser", "127.0.0.1", 1, "描述", 1, "功能", 1, 100);
		ServiceLogCenterClient.destroy();
	}
}
