/*
 * Connects at class load to the per-user service-number server named in SysConfig and forwards two
 * per-school calls through the resulting proxy. init runs from the static block after the static
 * fields and retries the checked cast up to five times. It sleeps one second only after an
 * exception. Both calls catch and log every failure, so an unreachable server yields an empty
 * string or a silent no-op.
 */
package xxt.ice;

import Ice.Communicator;
import Ice.ObjectPrx;
import Ice.Util;

import UserServiceNumCenter.UserServiceNumServicePrx;
import UserServiceNumCenter.UserServiceNumServicePrxHelper;

import org.apache.log4j.Logger;

import xxt.common.SysConfig;

/**
 *
 * 个人前七位号码段
 */

public class UserServiceNumCenterClient
{
   private static final String XXT_USER_SERVICE_NUM_SERVER = SysConfig.getInstance().XXT_USER_SERVICE_NUM_SERVER;

   private static Logger LOG = Logger.getLogger(UserServiceNumCenterClient.class);

   private static UserServiceNumServicePrx snsPrx = null;
   private static Communicator ic = null;

   private static boolean ok = false;
   private static int count = 0;


	public static void init() {

		ic = Util.initialize(new String[0]);
		// If all five attempts fail, count reaches 5 and the loop breaks; a success exits through
		// ok. count is static and never reset.
		while(!ok) {

			try {
				ObjectPrx base = ic
						.stringToProxy(XXT_USER_SERVICE_NUM_SERVER);
				snsPrx = UserServiceNumServicePrxHelper
						.checkedCast(base);
				if (snsPrx != null) {
					ok = true;
				}
			} catch (Exception e) {
				LOG.error("ServiceNumCenterClient 初始化异常："+e);
				try {
					Thread.sleep(1000);
				}catch(Exception ee) {}
			}
			count ++;
			if(count % 5 ==0 ) {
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
	public static void destroy(){
	if(ic != null){
	    try{
	        ic .destroy();
	    }catch (Exception e){
	      LOG.error("UserServiceNumCenterClient:destroy::"+e);
	    }
	  }
	}
	/**
     * 关键字端口号码前七位
     */
    public static String getMaxSchoolServiceNum(int schoolId){
      String serviceNum = "";
      try{
        // Unlike the school client, this call passes the school id on to the server.
        serviceNum = snsPrx.getMaxSchoolUserServiceNum(schoolId);
      }catch (Exception e){
        LOG.error("getMaxSchoolServiceNum:" +e);
      }
      // The result is the empty string if the proxy is null or the remote call throws.
      return serviceNum;
    }

    // 将学校的号码段加入服务端内存
    public static void addSchoolServiceNumToMemory(int schoolId, String serviceNum ){

      try{
        // The school id and number are sent together; failures are only logged, so callers cannot
        // tell whether the server stored them.
        snsPrx.addSchoolUserServiceNumToMemory(schoolId, serviceNum);
      }catch (Exception e){
        LOG.error("addSchoolUserServiceNumToMemory:" +e);
      }
    }

    public static void main (String[] args)
    {
    	  System.out.println("获取学校最大接入号：" +UserServiceNumCenterClient.getMaxSchoolServiceNum(231364));
    	  UserServiceNumCenterClient.destroy();

    }
}
