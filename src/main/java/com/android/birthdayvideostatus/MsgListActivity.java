/*
 * Lists the birthday messages from a string-array resource. A tap renders the chosen message into
 * PNG bytes with draw and opens ShareMsgActivity with them in the "img" extra. draw is static and
 * takes no view state, so tests call it to build the same bytes.
 */
package com.android.birthdayvideostatus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;

/**
 * Birthday messages; a tap draws the message as an image and hands it to ShareMsgActivity.
 */
public class MsgListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_list);

        findViewById(R.id.iv_back).setOnClickListener(view -> onBackPressed());
        // One row per array entry; the click position indexes back into this same array.
        String[] msgs = getResources().getStringArray(R.array.birthday_msgs);
        ListView lv_msg = findViewById(R.id.lv_msg);
        lv_msg.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, msgs));
        lv_msg.setOnItemClickListener((parent, view, position, id) -> {
            Intent in = new Intent(MsgListActivity.this, ShareMsgActivity.class);
            // The image goes as a byte array extra rather than a file.
            in.putExtra("img", draw(msgs[position]));
            startActivity(in);
        });
    }

    /**
     * The message in white, wrapped and centred on a square of the app's colour, as PNG bytes.
     */
    static byte[] draw(String msg) {
        // Renders onto a fixed 600 by 600 pixel bitmap, whatever the screen size.
        Bitmap bm = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        canvas.drawColor(Color.rgb(0xC2, 0x18, 0x5B));
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(44);
        // Wraps the text at 520 px; with the 40 px shift below, this leaves equal margins: 40 +
        // 520 + 40 = 600.
        StaticLayout layout = StaticLayout.Builder.obtain(msg, 0, msg.length(), paint, 520)
                .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
        // Centres the text block vertically. For example, a layout 200 px tall starts at (600 -
        // 200) / 2 = 200.
        canvas.translate(40, (600 - layout.getHeight()) / 2f);
        layout.draw(canvas);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
