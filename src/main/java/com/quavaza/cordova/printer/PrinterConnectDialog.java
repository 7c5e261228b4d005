/*
 * Shows a list of three printer ports, each labelled connected or not connected. The labels come
 * from the boolean array in the launching intent.
 */
package com.quavaza.cordova.printer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalvinor.business.R;

/**
 * Lists printer ports 0 to 2 and whether each is connected, from the boolean per port that
 * PrinterPlugin.openPortDialogue passes under PrinterPlugin.CONNECT_STATUS.
 */
public class PrinterConnectDialog extends Activity {
    private static final int PORTS = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_port_connect);

        boolean[] state = getIntent().getBooleanArrayExtra(PrinterPlugin.CONNECT_STATUS);
        String[] items = new String[PORTS];
        for (int i = 0; i < PORTS; i++) {
            // A missing or shorter array counts as not connected, so {true} shows port 0 connected
            // and ports 1 and 2 not.
            boolean connected = state != null && i < state.length && state[i];
            items[i] = "打印机 " + i + "：" + (connected ? "已连接" : "未连接");
        }
        ListView listView = (ListView) findViewById(R.id.lv_printer_ports);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
    }
}
