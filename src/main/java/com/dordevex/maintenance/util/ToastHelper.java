/*
 * Holds one Toast per helper and reuses it, so a new message replaces the text of the one on
 * screen.
 */
package com.dordevex.maintenance.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 全局复用同一个Toast，新消息覆盖旧消息
 * */
public class ToastHelper {

    private Context context;
    private Toast toast = null;

    public ToastHelper(Context context){
        this.context=context;
    }

    public void showLong(String text){
        if(toast==null)
            toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        else
            toast.setText(text);
        // The duration is fixed by whichever call created the Toast first; later calls only change
        // its text.
        toast.show();
    }

    public void showShort(String text){
        if(toast==null)
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        else
            toast.setText(text);
        toast.show();
    }

}
