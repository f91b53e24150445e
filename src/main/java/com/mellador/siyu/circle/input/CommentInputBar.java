/*
 * Drives a comment input bar made from views found under a root view. It switches between the
 * placeholder and the send label, caps typed text at the uikit maximum length, and shows or hides
 * the soft keyboard. Every keyboard show is posted through one Handler with a 200 ms delay, while
 * hiding runs at once and drops any pending show. Cancel, submit and reply actions go to the
 * host's callback, with reply carrying the stored reply target. Mention edits arrive through
 * onTextAdd and onTextDelete.
 */
package com.mellador.siyu.circle.input;

import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.feiyan.duoduo.R;
import com.netease.nim.uikit.business.ait.AitTextChangeListener;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.dratavan.cutesound.utils.KeyboardUtils;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

/**
 * 评论输入条
 */
public class CommentInputBar implements AitTextChangeListener {

  /**
   * Supplies the activity for soft keyboard calls and the callback that receives cancel, submit
   * and reply.
   */
  private InputHost host;
  private View rootView;
  /**
   * The no-argument Handler binds to the Looper of the constructing thread, so build this bar on
   * the main thread, because the posted task touches views.
   */
  private Handler handler;

  private LinearLayout leftContainer;
  private LinearLayout rightContainer;
  private RelativeLayout toolbarLayout;
  private ImageView iconView;
  private EditText inputEdit;
  private TextView placeholderText;
  private TextView sendText;

  /**
   * Reply target fields are written by setReplyTarget or showReplyHint and read only by sendReply.
   * Until one of those runs, they stay null or 0.
   */
  private String parentId;
  private String rootId;
  private UserInfo replyUser;
  private int replyType;
  private int replyFlag;

  /**
   * 软键盘是否显示
   */
  private boolean keyboardShown = true;
  /**
   * Holds one optional watcher, and setting a new one replaces it. It gets every event the
   * internal watcher sees, but afterTextChanged reaches it only after length trimming.
   */
  private TextWatcher externalWatcher;

  public CommentInputBar(InputHost host, View rootView) {
    this.host = host;
    this.rootView = rootView;
    this.handler = new Handler();
    setup();
  }

  public void setTextWatcher(TextWatcher watcher) {
    externalWatcher = watcher;
  }

  private void setup() {
    // Views must be bound first, because the listeners and resetInput read them.
    bindViews();
    initListeners();
    resetInput(false);
  }

  private void bindViews() {
    leftContainer = (LinearLayout) rootView.findViewById(R.id.left_container);
    rightContainer = (LinearLayout) rootView.findViewById(R.id.right_container);
    toolbarLayout = (RelativeLayout) rootView.findViewById(R.id.toolbar_layout);
    iconView = (ImageView) rootView.findViewById(R.id.icon_view);
    inputEdit = (EditText) rootView.findViewById(R.id.et_send_message);
    placeholderText = (TextView) rootView.findViewById(R.id.placeholder_text);
    sendText = (TextView) rootView.findViewById(R.id.send_text);
  }

  private void initListeners() {
    inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

    inputEdit.setOnTouchListener((view, event) -> {
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        setKeyboardVisible(true);
      }
      // Returning false lets the EditText still handle the touch, placing the cursor and taking
      // focus.
      return false;
    });

    // Focus changes recompute the hint, so the clearFocus in dismissKeyboard brings the
    // placeholder back.
    inputEdit.setOnFocusChangeListener((view, hasFocus) -> updateHintVisibility(inputEdit));

    inputEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (externalWatcher != null) {
          externalWatcher.beforeTextChanged(s, start, count, after);
        }
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (externalWatcher != null) {
          externalWatcher.onTextChanged(s, start, before, count);
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
        updateHintVisibility(inputEdit);
        int editEnd = inputEdit.getSelectionEnd();
        // The watcher is detached while trimming because each s.delete would re-enter
        // afterTextChanged. It is attached again after the cursor is restored.
        inputEdit.removeTextChangedListener(this);
        // 超出最大长度时从光标处向前删除
        while (StringUtil.counterChars(s.toString()) > NimUIKitImpl.getOptions().maxInputTextLength && editEnd > 0) {
          // With the cursor at 10, the passes remove index 9, then 8, and so on, so text added at
          // the cursor is what gets cut. If editEnd reaches 0 while still over the limit, the loop
          // stops and the text stays as it is.
          s.delete(editEnd - 1, editEnd);
          editEnd--;
        }
        // Puts the cursor back just after the last kept character.
        inputEdit.setSelection(editEnd);
        inputEdit.addTextChangedListener(this);

        // The external watcher sees the text already trimmed.
        if (externalWatcher != null) {
          externalWatcher.afterTextChanged(s);
        }
      }
    });
  }

  private void resetInput(boolean clearText) {
    if (clearText) {
      inputEdit.setText("");
    }
    updateHintVisibility(inputEdit);
  }

  private void updateHintVisibility(EditText input) {
    // Text that is only blanks counts as empty, so "   " keeps the placeholder. The send label
    // needs both non-blank text and focus.
    if (!TextUtils.isEmpty(StringUtil.removeBlanks(input.getText().toString()))
            && input.hasFocus()) {
      placeholderText.setVisibility(View.GONE);
      sendText.setVisibility(View.VISIBLE);
    } else {
      placeholderText.setVisibility(View.VISIBLE);
      sendText.setVisibility(View.GONE);
    }
  }

  public void reset() {
    // setText fires the watcher, which refreshes the placeholder and send visibility.
    this.inputEdit.setText("");
    this.inputEdit.setHint("快来发表你的看法吧~");
    setKeyboardVisible(false);
  }

  public void hideKeyboard() {
    setKeyboardVisible(false);
  }

  private void setKeyboardVisible(boolean visible) {
    if (visible) {
      // A show is delayed 200 ms through showKeyboardTask. A hide runs at once.
      handler.postDelayed(showKeyboardTask, 200);
    } else {
      // dismissKeyboard also removes any pending show, so a hide right after a show request wins.
      dismissKeyboard();
    }
  }

  private Runnable showKeyboardTask = new Runnable() {
    @Override
    public void run() {
      showKeyboard(inputEdit);
    }
  };

  /**
   * 显示键盘
   */
  private void showKeyboard(EditText edit) {
    edit.requestFocus();
    // keyboardShown starts true, so only a show that follows a dismiss moves the cursor to the end
    // of the text.
    if (!keyboardShown) {
      edit.setSelection(edit.getText().length());
      keyboardShown = true;
    }

    KeyboardUtils.showSoftInput(host.activity, edit);
  }

  private void dismissKeyboard() {
    keyboardShown = false;

    handler.removeCallbacks(showKeyboardTask);
    KeyboardUtils.hideSoftInput(host.activity, inputEdit);

    // Clearing focus triggers the focus listener, which restores the placeholder.
    inputEdit.clearFocus();
  }

  /**
   * 取消按钮
   */
  public void cancelComment() {
    host.callback.onCancel();
  }

  /**
   * 发送
   */
  public void submitComment() {
    host.callback.onSubmit();
  }

  public void sendReply() {
    // Sends whatever target was last stored, which is null and zeros if none was set.
    host.callback.onReply(parentId, rootId, replyUser, replyType, replyFlag);
  }

  /**
   * 设置回复的对象
   */
  public void setReplyTarget(String parentId, String rootId, UserInfo replyUser, int replyType, int replyFlag) {
    this.parentId = parentId;
    this.rootId = rootId;
    this.replyUser = replyUser;
    this.replyType = replyType;
    this.replyFlag = replyFlag;
  }

  /**
   * 回复
   */
  public void showReplyHint(String parentId, String rootId, UserInfo replyUser, int replyType, int replyFlag) {
    this.parentId = parentId;
    this.rootId = rootId;
    this.replyUser = replyUser;
    this.replyType = replyType;
    this.replyFlag = replyFlag;

    // replyUser must be non-null here, since getNick is called on it.
    String name = replyUser.getNick();
    String hint = "回复@" + name;

    // Either branch ends with showKeyboardTask posted after 200 ms.
    if (this.inputEdit.getVisibility() != View.VISIBLE) {
      setKeyboardVisible(true);
    } else {
      this.handler.postDelayed(this.showKeyboardTask, 200);
    }
    this.inputEdit.setHint(hint);
  }

  @Override
  public void onTextAdd(String str, int start, int length) {
    if (this.inputEdit.getVisibility() != View.VISIBLE) {
      setKeyboardVisible(true);
    } else {
      this.handler.postDelayed(this.showKeyboardTask, 200);
    }

    Editable editable = inputEdit.getEditableText();
    // The insert fires the text watcher, so the length cap and hint update apply to mention text
    // too.
    editable.insert(start, str);
  }

  @Override
  public void onTextDelete(int start, int length) {
    if (this.inputEdit.getVisibility() != View.VISIBLE) {
      setKeyboardVisible(true);
    } else {
      this.handler.postDelayed(this.showKeyboardTask, 200);
    }

    int end = start + length - 1;

    Editable editable = this.inputEdit.getEditableText();
    editable.replace(start, end, "");
  }
}
