/*
 * Routes Cordova actions to a Gprinter AIDL print service. "connection" binds the service, and the
 * status, command-type and print actions query the printer at mPrinterIndex or send to it through
 * the bound interface. For "printData", execute copies one order JSON object into instance fields.
 * printData then checks the printer, and for an ESC printer sendReceipt builds a receipt from
 * those fields; any other command type goes to sendLabel, which prints fixed content. Each job is
 * built with EscCommand or TscCommand, unboxed to bytes, Base64-encoded and sent, and the integer
 * reply is mapped to a GpCom error code shown as a toast.
 */
package com.quavaza.cordova.printer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.zalvinor.business.R;
import com.gprinter.aidl.GpService;
import com.gprinter.command.EscCommand;
import com.gprinter.command.GpCom;
import com.gprinter.command.TscCommand;
import com.gprinter.service.GpPrintService;

import java.util.Vector;

import org.apache.commons.lang.ArrayUtils;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cordova bridge to the Gprinter print service. mGpService is set only in onServiceConnected and
 * cleared on disconnect. Until "connection" completes, and after a disconnect, the printer actions
 * do nothing, and printData opens the connect dialog. All actions use the printer at mPrinterIndex.
 */
public class PrinterPlugin extends CordovaPlugin {
	private static final String DEBUG_TAG = "PrinterPlugin";
	
	// 连接状态
	public static final String CONNECT_STATUS = "connect.status";

	private GpService mGpService = null;
	/**
	 * Current binding, kept so that connection and onDestroy can unbind it.
	 */
	private PrinterServiceConnection conn = null;
	/**
	 * Never reassigned in this class, so every query and print targets printer 0.
	 */
	private int mPrinterIndex = 0;
	/**
	 * Replaced on every execute call, so the service connection callbacks answer whichever JS call
	 * came last.
	 */
	private CallbackContext callbackContext;
	//打印数据声明
	String orderId = "";
	 String uname = "";
	 String uphone="";
	 String poiStr="";
	 String addStr="";
	 String wname="";//水站名
	 String wphone="";//电话
	 /**
	  * Number of detail rows. sendReceipt loops up to it, so it must equal the length of the four
	  * arrays, which the parser allocates together with len.
	  */
	 int len=0;
	 String[] waterNames = null;
	 String[] waterTypes = null;
	 String[] waterNums = null;
	 String[] waterPrices = null;
	 String gmtCreateString="";
	 String gmtWantsendString="";
	 String payPrice = "";
	 String sumprice = "";
	 /**
	  * Each order's discount starts at "0.0" and changes only when the payload carries a non-null
	  * discount.
	  */
	 String pomotionprice = "0.0";
	 String paytypeStr="";
	 /**
	  * 根据action执行对应的打印机操作，未知的action返回false
	  */
	 @Override
	 public boolean execute(String action, JSONArray args,
	   CallbackContext callbackContext) {
	  // Only an unknown action gets a reply here; the other branches return true without calling
	  // the callback.
	  boolean result;
	  this.callbackContext = callbackContext;
	  if (action.equals("connection")) {
		  connection();
	   result = true;
	  } else if (action.equals("openPortDialogue")) {
		  openPortDialogue();
		  result = true;
	  } else if (action.equals("getPrinterStatus")) {
		  getPrinterStatus();
		  result = true;
	  } else if (action.equals("getPrinterCommandType")) {
		  getPrinterCommandType();
		  result = true;
	  } else if (action.equals("printReceipt")) {
		  printReceipt();
		  result = true;
	  } else if (action.equals("printLabel")) {
		  printLabel();
		  result = true; 
	  }
	  
	  else if(action.equals("printData")){
		  Log.d(DEBUG_TAG,args.toString());
		  try {
				pomotionprice = "0.0";
				// A missing key throws JSONException, which is caught below. Fields assigned
				// before the failure keep the new order's values, later ones keep the previous
				// order's, and nothing is printed.
				JSONObject orderObj =  args.getJSONObject(0);
				JSONObject userObj =  orderObj.getJSONObject("userAddrIdUserAddrObj");
				uname = userObj.getString("manname");
				uphone = userObj.getString("mobile");
				poiStr = userObj.getString("poi");//组合poi
				addStr = userObj.getString("address");//组合地址
				JSONObject watersiteObj = orderObj.getJSONObject("watersiteIdWatersiteObj");
				wname = watersiteObj.getString("name");//水站名
				wphone = watersiteObj.getString("mobile");//水站电话
				JSONArray waterArr =  orderObj.getJSONArray("listorderrdetail");//订单明细
				// An empty detail array gives len 0 and zero-length arrays, so the receipt prints
				// no item rows between its separators.
				len = waterArr.length();
				waterNames = new String[len];
				waterTypes = new String[len];
				waterNums = new String[len];
				waterPrices = new String[len];
				for (int i = 0; i < len; i++) {
					waterNames[i]=waterArr.getJSONObject(i).getString("title");
					waterTypes[i]=waterArr.getJSONObject(i).getString("ctype");
					waterNums[i]=waterArr.getJSONObject(i).getString("num");
					waterPrices[i]=waterArr.getJSONObject(i).getString("price");
				}
				orderId = orderObj.getString("id");
				sumprice  = orderObj.getString("sumprice");
				//判断优惠信息
				if(orderObj.getString("pomotionprice") != null && !orderObj.getString("pomotionprice").equals("null")){
					pomotionprice  = orderObj.getString("pomotionprice");
				}
				payPrice = orderObj.getString("payprice");
				paytypeStr = orderObj.getString("paytypeString");
				gmtCreateString = orderObj.getString("gmtCreateString");
				gmtWantsendString = orderObj.getString("gmtWantsendString");
			// Reached only if every field parsed. The action still returns true if parsing failed.
			printData();
		  }catch(JSONException e) {
				e.printStackTrace();
		  }
		 result = true;
	  }
	  else {
	   callbackContext.error("无效的Action");
	   result = false;
	  }
	  return result;
	 }

  /**
   * Binds asynchronously. The result reaches JS from PrinterServiceConnection, not from this
   * method. Each call unbinds the earlier connection object and binds a new one.
   */
  private void connection()
  {
     Log.d(DEBUG_TAG, "connection");
     // Dropping the previous binding first keeps at most one PrinterServiceConnection bound by
     // this plugin.
     if (conn != null) {
         cordova.getActivity().unbindService(conn);
     }
     // 绑定服务
    conn = new PrinterServiceConnection();
    Intent intent = new Intent(cordova.getActivity(), GpPrintService.class);
    intent.setAction( "com.gprinter.aidl.GpPrintService" );
    // BIND_AUTO_CREATE starts the service if needed. The bind is asynchronous, so mGpService stays
    // null until onServiceConnected runs.
    cordova.getActivity().bindService(intent, conn, Context.BIND_AUTO_CREATE);
  }

  @Override
  public void onDestroy() {
      // If connection was never called, conn is null and there is nothing to unbind.
      if (conn != null) {
          cordova.getActivity().unbindService(conn);
      }
  }

  public void openPortDialogue() {
      Log.d(DEBUG_TAG, "openPortConfigurationDialog");
      // 打开连接对话框
      Intent intent = new Intent( cordova.getActivity(), PrinterConnectDialog.class );
      // Index i of the array is port i's connected flag, handed to PrinterConnectDialog under
      // CONNECT_STATUS.
      boolean[] state = getConnectState();
      intent.putExtra( CONNECT_STATUS, state );
      cordova.getActivity().startActivity( intent );
  }

  public boolean[] getConnectState() {
      boolean[] state = new boolean[3];
      for( int i = 0; i < 3; i++ ) {
          state[i] = false;
      }
      // Only ports 0 to 2 are checked. A RemoteException on one port leaves it false, and the loop
      // moves on to the next port.
      for( int i = 0; i < 3; i++ ) {
          try {
              // 3 表示已连接. Without a service connection every port counts as not connected.
              if( mGpService != null && mGpService.getPrinterConnectStatus( i ) == 3 ) {
                  state[i] = true;
              }
          } catch( RemoteException e ) {
              e.printStackTrace();
          }
      }
      return state;
  }

  public void printData() {
      // getPrinterStatus returns false when there is no service, so mGpService is non-null inside
      // the else branch.
      if( !getPrinterStatus() ) {
          openPortDialogue();
      }
      else
      {
    	  try {
    		  // Status is queried again after getPrinterStatus. A printer that fails between the
    		  // two queries gets the error toast instead of a print.
    		  int type = mGpService.getPrinterCommandType( mPrinterIndex );
    		  // 0 为ESC命令，否则为TSC命令
    		  if( type == 0 ) {
    			  int status = mGpService.queryPrinterStatus( mPrinterIndex, 500 );
    			  if( status == 0 ) {
    				  sendReceipt();
    			  } else {
    				  Toast.makeText( cordova.getActivity().getApplicationContext(), "打印机错误！", Toast.LENGTH_SHORT ).show();
    			  }
    		  } else {
    			  int status = mGpService.queryPrinterStatus( mPrinterIndex, 500 );
    			  if (status == 0) {
    				  // Any type other than 0 prints the fixed sample label, not the stored order.
    				  sendLabel();
    			  } else {
    				  Toast.makeText( cordova.getActivity().getApplicationContext(), "打印机错误！", Toast.LENGTH_SHORT ).show();
    			  }
    		  }
    	  } catch( RemoteException e ) {
    		  e.printStackTrace();
    	  }
      }
  }

  /**
   * Returns true only when a 500 timeout status query returns 0. printData uses it as its gate;
   * for the action of the same name, execute discards the boolean, and the only feedback is the
   * toast.
   */
  public boolean getPrinterStatus() {
      boolean blFlag = false;
      // Before "connection" completes, or after the service disconnects, no printer is ready.
      if (mGpService == null) {
          return false;
      }
      try {
          int status = mGpService.queryPrinterStatus( mPrinterIndex, 500 );
          String str = new String();
          // 0 表示无错误，其余按位表示各种错误
          if( status == 0 ) {
             blFlag = true;
          } else {
              str = "打印机 ";
              // Each set bit appends its own message, so several can combine. For example, status
              // 3 has bits 1 and 2 set and yields 脱机 followed by 缺纸. Every mask fits in a byte, so
              // the cast keeps each result positive when the bit is set.
              if( (byte)(status & 1) > 0 ) {
                  str += "脱机";
              }
              if( (byte)(status & 2) > 0 ) {
                  str += "缺纸";
              }
              if( (byte)(status & 4) > 0 ) {
                  str += "打印机开盖";
              }
              if( (byte)(status & 8) > 0 ) {
                  str += "打印机出错";
              }
              if( (byte)(status & 0x10) > 0 ) {
                  str += "查询超时";
              }
              Toast.makeText( cordova.getActivity() .getApplicationContext(), "打印机：" + mPrinterIndex + " 状态："+ str, Toast.LENGTH_SHORT ).show();
              blFlag = false;
          }
      } catch (RemoteException e) {
          // A RemoteException leaves blFlag false, so the printer counts as not ready.
          e.printStackTrace();
      }
      return blFlag;
  }

  /**
   * Reports the type only by toast; nothing is returned to JS.
   */
  public void getPrinterCommandType() {
      if (mGpService == null) {
          return;
      }
      try {
          int type = mGpService.getPrinterCommandType( mPrinterIndex );
          if( type == 0 ) {
              Toast.makeText( cordova.getActivity().getApplicationContext(), "打印机使用ESC命令", Toast.LENGTH_SHORT ).show();
          } else {
              Toast.makeText( cordova.getActivity().getApplicationContext(), "打印机使用TSC命令", Toast.LENGTH_SHORT ).show();
          }
      } catch (RemoteException e) {
          e.printStackTrace();
      }
  }

  /**
   * Sends only when the command type is 0 (ESC); any other type is ignored without a message.
   * Before any printData call, the fields are empty strings and len is 0.
   */
  public void printReceipt() {
      if (mGpService == null) {
          return;
      }
      try {
          int type = mGpService.getPrinterCommandType( mPrinterIndex );
          if( type == 0 ) {
              int status = mGpService.queryPrinterStatus( mPrinterIndex, 500 );
              if( status == 0 ) {
                  sendReceipt();
              } else {
                  Toast.makeText(cordova.getActivity().getApplicationContext(), "打印机错误！", Toast.LENGTH_SHORT ).show();
              }
          }
      } catch( RemoteException e ) {
          e.printStackTrace();
      }
  }

  /**
   * Counterpart of printReceipt for type 1 printers; any other type, including 0, is ignored.
   */
  public void printLabel() {
    if (mGpService == null) {
      return;
    }
    try {
      int type = mGpService.getPrinterCommandType( mPrinterIndex );
      if( type == 1 ) {
          int status = mGpService.queryPrinterStatus( mPrinterIndex, 500 );
          if( status == 0 ) {
              sendLabel();
          } else {
              Toast.makeText(cordova.getActivity().getApplicationContext(), "打印机错误！", Toast.LENGTH_SHORT ).show();
          }
      }
    } catch( RemoteException e ) { 
      e.printStackTrace();
    }
  }

  /**
   * Builds two copies in one ESC job. The first copy has the station, order, items and totals. The
   * second adds the station phone, an emphasized buyer block, a hotline line and a QR code. The
   * whole job is then sent once.
   */
  void sendReceipt() {
    EscCommand esc = new EscCommand();
    esc.addPrintAndFeedLines((byte) 3);
    // Kanji mode is selected before the Chinese text of each copy so that it prints as characters.
    esc.addSelectKanjiMode();
    esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
    esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
    esc.addText("送水到家\n");
    esc.addPrintAndLineFeed();
    esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
    esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
    esc.addText("水站名称：" + wname + "\n");//水站姓名
    esc.addText("订单号：" + orderId + "\n");//订单号
    esc.addText("下单时间：" + gmtCreateString + "\n");//下单时间
    esc.addText("配送时间：" + gmtWantsendString + "\n");//配送时间
    esc.addText("支付方式：" + paytypeStr + "\n");//支付方式
    esc.addText("--------------------------------" + "\n");
    // Each row joins name, type, quantity and price with two spaces, without column padding.
    for(int i=0;i<len;i++){
    	esc.addText(waterNames[i]+"  "+waterTypes[i]+"  "+waterNums[i]+"  "+waterPrices[i] + "\n");//input data   
    }
    esc.addText("--------------------------------" + "\n");
    esc.addText("总价：" + sumprice +"\n");//总价  
    esc.addText("优惠：" + pomotionprice +"\n");//优惠    
    esc.addText("实付：" + payPrice +"\n");//实付  
    esc.addText("--------------------------------" + "\n");
    esc.addPrintAndFeedLines((byte) 3);
    esc.addSelectKanjiMode();
    esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
    esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
    esc.addText("送水到家\n");
    esc.addPrintAndLineFeed();
    esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
    esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
    esc.addText("水站名称：" + wname + "\n");//水站姓名
    esc.addText("水站电话：" + wphone + "\n");//水站电话
    esc.addText("订单号：" + orderId + "\n");//订单号  
    esc.addText("下单时间：" + gmtCreateString + "\n");//下单时间
    esc.addText("配送时间：" + gmtWantsendString + "\n");//配送时间
    esc.addText("支付方式：" + paytypeStr + "\n");//支付方式
    esc.addText("--------------------------------" + "\n");

		for (int i = 0; i < len; i++) {
			esc.addText(waterNames[i] + "  " + waterTypes[i] + "  "
					+ waterNums[i] + "  " + waterPrices[i] + "\n");// input data
		}
    esc.addText("--------------------------------" + "\n");
    esc.addText("总价：" + sumprice +"\n");//总价
    esc.addText("优惠：" + pomotionprice +"\n");//优惠
    esc.addText("实付：" + payPrice+"\n");
    esc.addText("--------------------------------" + "\n");
    // Emphasis is switched on only for the buyer name, phone and address, and switched off before
    // the separator.
    esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.ON);
    esc.addText("买家姓名：" + uname + "\n");//姓名
    esc.addText("买家电话：" + uphone + "\n");//电话号码   
    esc.addText("买家地址：" + poiStr + " "+addStr + "\n");//地址 
    esc.addTurnEmphasizedModeOnOrOff(EscCommand.ENABLE.OFF);
    esc.addText("--------------------------------" + "\n");
    esc.addText("客服热线：400-000-0000\n");
    esc.addPrintAndFeedLines((byte) 2);
    esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
    // The QR settings come before the data is stored, and the data is stored before the print
    // command, following the ESC/POS QR sequence.
    esc.addSelectErrorCorrectionLevelForQRCode((byte) 0x31);
    esc.addSelectSizeOfModuleForQRCode((byte) 8);
    esc.addStoreQRCodeData("http://app.example/download");
    esc.addPrintQRCode();
    esc.addPrintAndFeedLines((byte) 8);
    // getCommand returns boxed bytes. toPrimitive unboxes them because Base64.encodeToString needs
    // a byte[], and the service takes the job as Base64 text.
    Vector<Byte> datas = esc.getCommand();
    Byte[] Bytes = datas.toArray(new Byte[datas.size()]);
    String base64Command = Base64.encodeToString(ArrayUtils.toPrimitive(Bytes), Base64.DEFAULT);
    try {
        int rs;
        rs = mGpService.sendEscCommand(mPrinterIndex, base64Command);
        // The reply is used as an ordinal into GpCom.ERROR_CODE; only a code other than SUCCESS
        // produces a toast.
        GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rs];
        if(r != GpCom.ERROR_CODE.SUCCESS){
             Toast.makeText(cordova.getActivity().getApplicationContext(), GpCom.getErrorText(r),
            Toast.LENGTH_SHORT).show();
        }
    } catch (RemoteException e) {
        e.printStackTrace();
    }
  }

  /**
   * Prints a fixed sample label with text, a bundled drawable, a QR code and a CODE128 barcode. No
   * order field is used.
   */
  void sendLabel() {
      TscCommand tsc = new TscCommand();
      tsc.addSize(60, 60); //设置标签尺寸，按照实际尺寸设置
      tsc.addGap(0); //设置标签间隙，按照实际尺寸设置，如果为无间隙纸则设置为0
      tsc.addDirection(TscCommand.DIRECTION.BACKWARD, TscCommand.MIRROR.NORMAL);//设置打印方向
      tsc.addReference(0, 0);//设置原点坐标
      tsc.addTear(EscCommand.ENABLE.ON); //撕纸模式开启
      // The buffer is cleared after the page setup and before anything is drawn, so the label
      // holds only the items below.
      tsc.addCls();// 清除打印缓冲区
      //绘制简体中文
      tsc.addText(20, 20, TscCommand.FONTTYPE.SIMPLIFIED_CHINESE, TscCommand.ROTATION.ROTATION_0, TscCommand.FONTMUL.MUL_1, TscCommand.FONTMUL.MUL_1,
              "Welcome to use Gprinter!");

      //绘制图片
      Bitmap b = BitmapFactory.decodeResource(cordova.getActivity().getResources(), R.drawable.gprinter);
      tsc.addBitmap(20, 50, TscCommand.BITMAP_MODE.OVERWRITE, b.getWidth() * 2, b);

      //绘制二维码
      tsc.addQRCode(250, 80, TscCommand.EEC.LEVEL_L, 5, TscCommand.ROTATION.ROTATION_0, " www.gprinter.com.cn");

      //绘制条形码
      tsc.add1DBarcode(20, 250, TscCommand.BARCODETYPE.CODE128, 100, TscCommand.READABEL.EANBEL, TscCommand.ROTATION.ROTATION_0, "Gprinter");

      // Draw commands only fill the buffer; the label comes out at this print command, and the
      // beep follows it.
      tsc.addPrint(1, 1); // 打印标签
      tsc.addSound(2, 100); //打印标签后 蜂鸣器响
      Vector<Byte> datas = tsc.getCommand(); //获取指令数据
      Byte[] Bytes = datas.toArray(new Byte[datas.size()]);
      byte[] bytes = ArrayUtils.toPrimitive(Bytes);
      String base64Command = Base64.encodeToString(bytes, Base64.DEFAULT);
      try {
          // The result is handled as in sendReceipt: its ordinal selects the GpCom error whose
          // text is shown.
          int rel = mGpService.sendTscCommand(mPrinterIndex, base64Command);
          GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
          if(r != GpCom.ERROR_CODE.SUCCESS){
              Toast.makeText(cordova.getActivity().getApplicationContext(), GpCom.getErrorText(r),
              Toast.LENGTH_SHORT).show();
          }
      } catch (RemoteException e) {
          e.printStackTrace();
      }
  }

  /**
   * These callbacks run after bindService returns, and they are the only writers of mGpService.
   * Both report through callbackContext.success, so JS can tell a connect from a disconnect only
   * by the message text.
   */
  class PrinterServiceConnection implements ServiceConnection {

      @Override
      public void onServiceDisconnected(ComponentName name) {
          Log.d( "ServiceConnection", "onServiceDisconnected() called" );
          // Sent to the most recent execute caller, which may not be the caller of connection.
          callbackContext.success("连接失败");
          mGpService = null;
      }

      @Override
      public void onServiceConnected(ComponentName name, IBinder service) {
          // asInterface wraps the binder, so the later queries and sends in this class go through
          // the AIDL proxy.
          mGpService = GpService.Stub.asInterface(service);
          callbackContext.success("连接成功");
      }
  }

}
