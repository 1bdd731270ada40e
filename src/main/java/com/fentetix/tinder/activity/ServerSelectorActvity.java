/*
 * Base activity that lets a subclass switch the app's server address at runtime through a dialog.
 * buildServer fills a fixed list in onCreate, so showServerSelectorDialog must only be called
 * after onCreate. The dialog lists every entry and checks the one whose url equals Wowo.serverUrl.
 * Picking a named entry sets Wowo.serverUrl at once and stores it under "test_server_url". Picking
 * the manual entry opens a second dialog whose host and port are saved to SPTool and combined into
 * the url.
 */
package com.fentetix.tinder.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fentetix.tinder.R;
import com.fentetix.tinder.system.Wowo;
import com.fentetix.tinder.utility.DialogTool;
import com.fentetix.tinder.utility.SPTool;
import com.fentetix.tinder.widget.dialog.CustomDialog;

import java.util.ArrayList;

abstract class ServerSelectorActvity extends BaseTaskActivity {

    /**
     * The dialog's item positions are the indexes of this list, so the click handler looks up the
     * choice with which directly.
     */
    private ArrayList<Server> mServerSet = new ArrayList<>();
    private CustomDialog.Builder builder;
    private Dialog dialog;

    private void buildServer() {
        mServerSet.add(new Server("外网", "http://api.example/"));
        mServerSet.add(new Server("T48", "http://10.10.152.48:8010/"));
        mServerSet.add(new Server("T225", "http://10.10.11.225:80/"));
        mServerSet.add(new Server("DEV1", "http://10.10.152.98:80/"));
        mServerSet.add(new Server("DEV2", "http://10.10.152.213:80/"));
        // null entry stands for manual input of a test server
        mServerSet.add(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buildServer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing when the activity is destroyed keeps its
        // window from leaking.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected void showServerSelectorDialog() {
        // Only one selector dialog at a time: a call made while one is showing does nothing.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        String serverItems[] = new String[mServerSet.size()];
        // Stays -1 when no entry matches Wowo.serverUrl, leaving no item checked; if several urls
        // matched, the last one would win.
        int checkItem = -1;
        for (int i = 0; i < mServerSet.size(); i++) {
            Server server = mServerSet.get(i);
            if (server == null) {
                // The manual entry's label is built from the last saved ip and port, so it
                // reflects whatever was last confirmed in the manual dialog.
                serverItems[i] = "手动输入["
                        + SPTool.getString("test_server_ip", "")
                        + ":"
                        + SPTool.getString("test_server_port",
                        "") + "]";
            } else {
                serverItems[i] =
                        mServerSet.get(i).name + "-" + mServerSet.get(i).url;
                checkItem = mServerSet.get(i).url.equals(Wowo.serverUrl) ?
                        i :
                        checkItem;
            }
        }
        builder = new CustomDialog.Builder(this);
        builder.setTitle("选择测试服务器");
        builder.setSingleChoiceItems(
                serverItems,
                checkItem,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Tapping the manual entry does not change Wowo.serverUrl by itself; only
                        // confirming the second dialog does.
                        if (mServerSet.get(which) == null) {
                            showTestServerDialog();
                        } else {
                            Wowo.serverUrl = mServerSet.get(which).url;
                            SPTool.put("test_server_url",
                                    mServerSet.get(which).url);
                        }
                    }
                });

        // This button has no listener of its own, because the choice was already applied when the
        // item was tapped.
        builder.setNegativeButton(getString(R.string.btn_ok), null);
        dialog = builder.create();
        dialog.show();
    }

    private void showTestServerDialog() {
        ViewGroup layout = (ViewGroup) getLayoutInflater().inflate(
                R.layout.choice_server_layout, null);
        final EditText editIp = (EditText) layout.findViewById(R.id.editIp);
        final EditText editPort = (EditText) layout.findViewById(R.id.editPort);
        String ip =
                SPTool.getString("test_server_ip", "");
        String port =
                SPTool.getString("test_server_port", "");

        // Prefills the fields with the last confirmed manual values.
        editIp.setText(ip);
        editPort.setText(port);

        DialogTool.buildAlertDialog(
                this,
                0,
                "输入测试服务器地址",
                layout,
                "确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0,
                            int arg1) {
                        String ip = editIp.getText().toString();
                        String port = editPort.getText().toString();
                        String serverUrl = "http://" + ip + ":" + port + "/";
                        Wowo.serverUrl = serverUrl;
                        SPTool.put("test_server_url", serverUrl);
                        SPTool.put("test_server_ip", ip);
                        // The ip and port are stored separately so that the selector label and
                        // this dialog's prefill can show them.
                        SPTool.put("test_server_port", port);
                    }
                }, null, null).show();
    }

    /**
     * Pairs a display name with a base url; the no-arg constructor leaves both null, and the list
     * marks manual input with a null Server, not an empty one.
     */
    static class Server {

        String name;
        String url;

        Server() {

        }

        Server(String name, String url) {
            this.name = name;
            this.url = url;
        }
    }

}
