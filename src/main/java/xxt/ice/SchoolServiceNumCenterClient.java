/*
 * Connects at class load to the school service-number server named in SysConfig and exposes two
 * remote calls on the resulting proxy. The static block runs init after the static fields, so the
 * endpoint string has already been read. init retries the checked cast until it succeeds or five
 * attempts have been made. Both calls share the static proxy and catch and log every exception, so
 * callers get an empty string or nothing when the server was unreachable.
 */
package xxt.ice;

import Ice.Communicator;
import Ice.ObjectPrx;
import Ice.Util;

import SchoolServiceNumCenter.SchoolServiceNumServicePrx;
import SchoolServiceNumCenter.SchoolServiceNumServicePrxHelper;

import org.apache.log4j.Logger;

import xxt.common.SysConfig;

/**
 * 学校前七位号码段
 */

public class SchoolServiceNumCenterClient
{
   private static final String XXT_SCHOOL_SERVICE_NUM_SERVER = SysConfig.getInstance().XXT_SCHOOL_SERVICE_NUM_SERVER;
   private static Logger LOG = Logger.getLogger(SchoolServiceNumCenterClient.class);

   private static SchoolServiceNumServicePrx snsPrx = null;
   private static Communicator ic = null;
   private static boolean ok = false;
   private static int count = 0;
   
   public static void init(){
       ic = Util.initialize(new String[0]);
       // checkedCast contacts the server; a null result retries at once without sleeping, while an
       // exception first sleeps one second.
       while(!ok){
	        try{
	          ObjectPrx base = ic.stringToProxy(XXT_SCHOOL_SERVICE_NUM_SERVER);
	          snsPrx = SchoolServiceNumServicePrxHelper.checkedCast(base);
	          if(snsPrx != null){
	            ok = true;
	          }
	        }catch (Exception e){
	          LOG.error("SchoolServiceNumCenterClient " +"初始化异常："+ e);
	        	try {
	            Thread.sleep(1000);
	        	} catch(Exception ee) {}
	        }
	        // count is static and never reset. If all five attempts fail, count reaches 5 and the
	        // loop breaks; a first-try success leaves count at 1 and exits through ok.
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
  * Does nothing if no communicator exists; calls made after this fail and are only logged.
  */
 public static void destroy(){
      if(ic != null){
        try{
            ic .destroy();
        }catch (Exception e){
          LOG.error("SchoolServiceNumCenterClient:destroy::"+e);
        }
      }
   }
    /**
     * 获得学校最大接入号前七位
     */
    public static String getMaxSchoolServiceNum(int schoolId){
      String serviceNum = "";
      try{
        // If init never connected, snsPrx is null; the resulting exception is caught and the empty
        // string is returned.
        serviceNum = snsPrx.getMaxSchoolServiceNum();
      }catch (Exception e){
        LOG.error("getMaxSchoolServiceNum:" +e);
      }
      return serviceNum;
    }

    /**
     * 增加接入号前七位
     */
    public static void addSchoolServiceNumToMemory(int schoolId, String serviceNum ){

      try{
        snsPrx.addSchoolServiceNumToMemory(serviceNum);
      }catch (Exception e){
        LOG.error("addSchoolUserServiceNumToMemory:" +e);
      }
    }

    public static void main (String[] args)
    {

    	  System.out.println("获取学校最大接入号：" +SchoolServiceNumCenterClient.getMaxSchoolServiceNum(231364));
    	  SchoolServiceNumCenterClient.destroy();
    }
}
