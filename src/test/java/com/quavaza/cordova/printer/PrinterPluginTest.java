package com.quavaza.cordova.printer;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;
import android.widget.ListView;

import com.gprinter.service.GpPrintService;
import com.quavaza.AppTestCase;
import com.quavaza.cordova.Plugins;
import com.quavaza.cordova.Plugins.Results;
import com.zalvinor.business.MainActivity;
import com.zalvinor.business.R;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.Charset;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PrinterPluginTest extends AppTestCase {
    private MainActivity activity;
    private PrinterPlugin plugin;
    private Results connection;

    /** The host binds the print service; the plugin is initialized and connected as JS does. */
    @Before
    public void connect() throws Exception {
        GpPrintService.reset();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GpPrintService.class),
                Robolectric.buildService(GpPrintService.class).create().get().onBind(null));
        activity = Plugins.start();
        plugin = (PrinterPlugin) Plugins.of(activity, "PrinterPlugin");
        connection = new Results();
        assertTrue(plugin.execute("connection", new JSONArray(), connection));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void run(String action, Object... args) {
        JSONArray array = new JSONArray();
        for (Object arg : args) {
            array.put(arg);
        }
        assertTrue(plugin.execute(action, array, new Results()));
    }

    /** Order 101 of the seed as the Cordova page hands it over. */
    private static JSONObject order(String discount) throws Exception {
        return new JSONObject().put("id", "101").put("sumprice", "36.0").put("pomotionprice", discount)
                .put("payprice", "31.0").put("paytypeString", "货到付款")
                .put("gmtCreateString", "2024-05-01 08:05:00").put("gmtWantsendString", "2024-05-01 10:00:00")
                .put("userAddrIdUserAddrObj", new JSONObject().put("manname", "张先生").put("mobile", "13900000001")
                        .put("poi", "幸福小区").put("address", "3栋2单元501"))
                .put("watersiteIdWatersiteObj", new JSONObject().put("name", "清泉水站").put("mobile", "13800000000"))
                .put("listorderrdetail", new JSONArray().put(new JSONObject().put("title", "桶装纯净水18.9L")
                        .put("ctype", "桶装").put("num", "2").put("price", "18.0")));
    }

    private static String printedReceipt() {
        assertEquals(GpPrintService.COMMAND_ESC, GpPrintService.getLastPrintedType());
        return new String(GpPrintService.getLastPrinted(), Charset.forName("GBK"));
    }

    @Test
    public void connectsAndPrintsAnOrderAsAReceipt() throws Exception {
        assertEquals("连接成功", connection.last().getStrMessage());
        run("printData", order("5.0"));
        String receipt = printedReceipt();
        for (String line : new String[]{"水站名称：清泉水站", "水站电话：13800000000", "订单号：101",
                "下单时间：2024-05-01 08:05:00", "配送时间：2024-05-01 10:00:00", "支付方式：货到付款",
                "桶装纯净水18.9L  桶装  2  18.0", "总价：36.0", "优惠：5.0", "实付：31.0",
                "买家姓名：张先生", "买家电话：13900000001", "买家地址：幸福小区 3栋2单元501"}) {
            assertTrue(line, receipt.contains(line + "\n"));
        }
    }

    @Test
    public void statusBitsAndCommandTypeAreToasted() {
        GpPrintService.setPrinterStatus(0, GpPrintService.STATUS_OFFLINE | GpPrintService.STATUS_OUT_OF_PAPER);
        run("getPrinterStatus");
        assertEquals("打印机：0 状态：打印机 脱机缺纸", ShadowToast.getTextOfLatestToast());
        GpPrintService.setPrinterStatus(0, GpPrintService.STATUS_COVER_OPEN | GpPrintService.STATUS_ERROR
                | GpPrintService.STATUS_TIMEOUT);
        run("getPrinterStatus");
        assertEquals("打印机：0 状态：打印机 打印机开盖打印机出错查询超时", ShadowToast.getTextOfLatestToast());
        run("getPrinterCommandType");
        assertEquals("打印机使用ESC命令", ShadowToast.getTextOfLatestToast());
        GpPrintService.setCommandType(0, GpPrintService.COMMAND_TSC);
        run("getPrinterCommandType");
        assertEquals("打印机使用TSC命令", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void receiptAndLabelPrintOnlyOnTheirCommandTypeAndNotOnAFault() {
        run("printLabel");
        assertNull(GpPrintService.getLastPrinted());
        run("printReceipt");
        assertTrue(printedReceipt().contains("送水到家\n"));
        GpPrintService.setCommandType(0, GpPrintService.COMMAND_TSC);
        run("printLabel");
        assertEquals(GpPrintService.COMMAND_TSC, GpPrintService.getLastPrintedType());
        GpPrintService.reset();
        GpPrintService.setCommandType(0, GpPrintService.COMMAND_TSC);
        GpPrintService.setPrinterStatus(0, GpPrintService.STATUS_OUT_OF_PAPER);
        run("printLabel");
        assertEquals("打印机错误！", ShadowToast.getTextOfLatestToast());
        assertNull(GpPrintService.getLastPrinted());
    }

    @Test
    public void eachReceiptCarriesItsOwnOrdersDiscount() throws Exception {
        run("printData", order("5.0"));
        run("printData", order("null"));
        assertTrue(printedReceipt().contains("优惠：0.0\n"));
    }

    @Test
    public void printDataPrintsALabelOnTscAndSkipsAnIncompleteOrder() throws Exception {
        JSONObject incomplete = order("5.0");
        incomplete.remove("payprice");
        Results callback = new Results();
        assertTrue(plugin.execute("printData", new JSONArray().put(incomplete), callback));
        assertNull(GpPrintService.getLastPrinted());
        assertTrue(callback.results.isEmpty());
        GpPrintService.setCommandType(0, GpPrintService.COMMAND_TSC);
        run("printData", order("5.0"));
        assertEquals(GpPrintService.COMMAND_TSC, GpPrintService.getLastPrintedType());
    }

    @Test
    public void openPortDialogueListsThePortsConnectionStates() {
        run("openPortDialogue");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertArrayEquals(new boolean[]{true, false, false},
                intent.getBooleanArrayExtra(PrinterPlugin.CONNECT_STATUS));
        PrinterConnectDialog dialog = Robolectric.buildActivity(PrinterConnectDialog.class, intent).setup().get();
        ListView list = (ListView) dialog.findViewById(R.id.lv_printer_ports);
        assertEquals("打印机 0：已连接", list.getAdapter().getItem(0));
        assertEquals("打印机 1：未连接", list.getAdapter().getItem(1));
    }

    @Test
    public void aPortNotConnectedOpensTheConnectDialogInsteadOfPrinting() throws Exception {
        GpPrintService.setConnectStatus(0, GpPrintService.STATE_NONE);
        run("printData", order("5.0"));
        assertEquals("打印机：0 状态：打印机 查询超时", ShadowToast.getTextOfLatestToast());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrinterConnectDialog.class.getName(), intent.getComponent().getClassName());
        assertArrayEquals(new boolean[3], intent.getBooleanArrayExtra(PrinterPlugin.CONNECT_STATUS));
        assertNull(GpPrintService.getLastPrinted());
    }

    @Test
    public void afterADisconnectNoActionFailsAndPrintDataOpensTheConnectDialog() throws Exception {
        for (ServiceConnection c : shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections()) {
            c.onServiceDisconnected(null);
        }
        assertEquals("连接失败", connection.last().getStrMessage());
        for (String action : new String[]{"getPrinterStatus", "getPrinterCommandType", "printReceipt", "printLabel"}) {
            run(action);
        }
        run("printData", order("5.0"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrinterConnectDialog.class.getName(), intent.getComponent().getClassName());
        assertArrayEquals(new boolean[3], intent.getBooleanArrayExtra(PrinterPlugin.CONNECT_STATUS));
        assertNull(GpPrintService.getLastPrinted());
    }

    @Test
    public void unknownActionIsAnsweredWithAnError() {
        Results callback = new Results();
        assertFalse(plugin.execute("feedPaper", new JSONArray(), callback));
        assertEquals(PluginResult.Status.ERROR.ordinal(), callback.last().getStatus());
        assertEquals("无效的Action", callback.last().getStrMessage());
    }
}
