/*
 * Collects free-text feedback and sends it through the feedback agent's default conversation.
 * findViews creates the agent and fetches the conversation, and bindViews then opens push, syncs
 * once and wires the send and back buttons. The conversation must therefore exist before any send.
 */
package com.garsatec.boma.view.common;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garsatec.boma.R;
import com.garsatec.boma.view.base.BaseActivity;
import com.garsatec.kit.box.ViewKit;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.util.List;

/**
 * 反馈
 *
 */
public class FeedBackActivity extends BaseActivity {
	private Button sendButton;
	private Button goBackButton;
	
	private EditText feedBackContent;
	
	//友盟
	private FeedbackAgent agent;
	/**
	 * The one conversation that every sent message is added to. It is fetched once from the agent
	 * and reused for all sends.
	 */
	private Conversation defaultConversation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_feedback_layout);
		init();
	}
	
	@Override
	public void findViews() {
		sendButton = (Button) findViewById(R.id.feedback_send_btn);
		goBackButton = (Button) findViewById(R.id.feedback_go_back);
		
		feedBackContent = (EditText) findViewById(R.id.feedback_content);
		
		agent = new FeedbackAgent(this);
		defaultConversation = agent.getDefaultConversation();
	}

	@Override
	public void bindViews() {
		agent.openFeedbackPush();
		
		agent.sync();
		
		goBackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FeedBackActivity.this.finish();
			}
		});
		sendButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String content = feedBackContent.getEditableText().toString().trim();
				// The content is trimmed first, so input made only of spaces counts as empty and
				// only shows the toast.
				if(content.equals("")){
					ViewKit.showToast(FeedBackActivity.this, getString(R.string.common_send_empty));
				}else{
					defaultConversation.addUserReply(content);
					defaultConversation.sync(new SyncListener() {
						public void onSendUserReply(List<Reply> replies) {
							
						}
						public void onReceiveDevReply(List<Reply> replies) {
						}
					});
					// The box is cleared as soon as the sync starts, without waiting for the
					// listener, and both callbacks ignore their replies.
					feedBackContent.getEditableText().clear();
				}
			}
		});
	}
}
