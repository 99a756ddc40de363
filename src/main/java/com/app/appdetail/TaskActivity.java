/*
 * Screen showing text, an image, a link button and a task list, all driven by FirstActivity.config
 * and FirstActivity.task. initActivity styles the system bars and cards, then calls initData,
 * which fills the views and wires both buttons. Every config key and message is produced by
 * stringDecrypt with offset 59. When the search text equals a config value, handleSearch makes
 * sure a file exists under the app's files directory, truncates it to empty, shows a message and
 * closes the screen.
 */
package com.app.appdetail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.app.fgrjk.adapter.TaskAdapter;
import com.app.fgrjk.base.BaseActivity;
import com.app.fgrjk.base.BaseAdapter;
import com.app.fgrjk.databinding.ActivityTaskBinding;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

import util.Utils;
import utils.FileUtils;

public class TaskActivity extends BaseActivity<ActivityTaskBinding> {

     private void initData() {
        binding.name.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 59))));
       binding.content.setText(String.valueOf(FirstActivity.config.get(stringDecrypt("", 59))));
        
        // Glide loads the image URL from config with a 300 ms cross-fade. IMMEDIATE priority puts
        // this request ahead of lower-priority loads.
        Glide.with(context)
                .load(String.valueOf(FirstActivity.config.get(stringDecrypt("", 59))))
                .centerInside()
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .priority(Priority.IMMEDIATE)
                .transition(DrawableTransitionOptions.withCrossFade(
                        new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()))
                .into(binding.img);
      binding.button.setOnClickListener(v -> openLink(v));
       SlideInUpAnimator animator = new SlideInUpAnimator();
        // Only the add animation gets a custom 200 ms duration; other item animations keep the
        // animator's defaults.
        animator.setAddDuration(200);
        binding.rv.setItemAnimator(animator);
        binding.rv.setItemViewCacheSize(9999);
        BaseAdapter adapter = new TaskAdapter(FirstActivity.task);
        adapter.setOnItemClickListener((view, map, position) -> {

        });
        binding.rv.setAdapter(adapter);
      
      binding.button1.setOnClickListener(v -> handleSearch(v));
        
        }
       private void handleSearch(View v) {
        
      // An empty field only shows a message. A non-empty value must match the config entry
      // exactly, case and whitespace included, or the else branch shows a different message.
      if (TextUtils.isEmpty(binding.searchEdit.getText())) {
                Toast.makeText(context, stringDecrypt("", 59), Toast.LENGTH_SHORT).show();
            } else if (String.valueOf(binding.searchEdit.getText()).equals(String.valueOf(FirstActivity.config.get(stringDecrypt("", 59))))) {
           String path = getFilesDir()+ stringDecrypt("", 59) + FirstActivity.config.get(stringDecrypt("", 59));
        
        // Parent directories are created first, because createNewFile fails with an IOException
        // when the parent directory does not exist.
        int index = path.lastIndexOf(File.separator);
        if (index > 0) {
            FileUtils.createDirectory(path.substring(0, index));
        }

        File file = new File(path);
        try {
            if (!file.exists()) {
                // A failure here is only logged, and the code still goes on to open the file for
                // writing.
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileWriter writer = null;
        try {
            // Opening with append false truncates the file, so it is empty after close whether or
            // not it existed before.
            writer = new FileWriter(new File(path), false);
            writer.write("");// 清空原文件内容
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The message and finish() run even if creating or truncating the file failed, because
        // those errors are caught and only logged.
        Toast.makeText(this.context, stringDecrypt("", 59), Toast.LENGTH_SHORT).show();finish();
    } else {
                Toast.makeText(context, stringDecrypt("", 59), Toast.LENGTH_SHORT).show();
            }
        }
   
      private void openLink(View v){
      try {
        // Both the URI and the intent action come from stringDecrypt. The catch covers
        // startActivity throwing when no app can handle the intent.
        Uri uri = Uri.parse(String.valueOf(FirstActivity.config.get(stringDecrypt("", 59))));
        Intent intent = new Intent();
        intent.setAction(stringDecrypt("", 59));
        intent.setData(uri);
        startActivity(intent);

      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    public static String stringDecrypt(String data, int offset) {
        try {
            // Each pair of input characters gives one byte: the first supplies the high four bits
            // and the second the low four.
            int len = data.length() / 2;
            char[] encryptedChars = data.toCharArray();
            byte[] resultBytes = new byte[len];
            for (int i = 0; i < len; i++) {
                resultBytes[i] = (byte) (("".indexOf(encryptedChars[i * 2]) << 4) | "".indexOf(encryptedChars[i * 2 + 1]));
            }
            // For offset 59, which every call here uses, the chain key is 0x3B ^ 0x48 = 0x73.
            byte secondByte = (byte) (offset ^ 0x48);
            resultBytes[0] = (byte) (resultBytes[0] ^ 0x70);
            for (int i = 1; i < len; i++) {
                // resultBytes[i - 1] already holds its decoded value, so each step chains on the
                // previous output. Byte 0 is only XORed with 0x70.
                resultBytes[i] = (byte) (resultBytes[i] ^ resultBytes[i - 1] ^ secondByte);
            }
            return new String(resultBytes, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        
        // ImmersionBar collects these settings and applies them together at init(), so every
        // setting must come before that call.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.transparentStatusBar();
        immersionBar.statusBarColor(R.color.bar_color);
        immersionBar.transparentNavigationBar();
        immersionBar.statusBarDarkFont(false);
        immersionBar.navigationBarDarkIcon(getResources().getConfiguration().uiMode != 33);
        immersionBar.keyboardEnable(true, 32);
        immersionBar.init();
        binding.back.setOnClickListener(v -> onBackPressed());
      
                Utils.setRoundCorners(context, binding.cardOne, 18, 18, 0, 0);
       Utils.setRoundCorners(context, binding.cardTwo, 24, 24, 24, 24);
        // initData runs last, after the bar, back button and card styling are set up.
        initData();
    }
}
