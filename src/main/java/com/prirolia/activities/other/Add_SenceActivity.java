/*
 * Lets the user create a new scene or edit an existing one by picking one of twelve icons and
 * typing a name, then sends an add or modify command and reacts to the server's reply. onCreate
 * picks the mode from the "scene_mode" extra. findView then fills iv_SenceList, whose index is the
 * icon number, and setListener routes clicks to onClick. Icon clicks go through setChoose, which
 * marks only the matching view as selected. Save checks that an icon was chosen and that the
 * trimmed name is not empty before sending. Replies arrive through the handler callback keyed on
 * msg.arg1: an add success opens SaveSenceActivity, and a modify success patches
 * GlobalData.sceneModes and then closes the screen.
 */
package com.prirolia.activities.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD2E_AddScene;
import com.prirolia.protocol.cmd.client.CMD32_ModifyScene;
import com.prirolia.protocol.cmd.server.CMD2F_ServerAddSceneResult;
import com.prirolia.protocol.cmd.server.CMD33_ServerModifySceneResult;
import com.prirolia.protocol.object.SceneMode;
import com.prirolia.util.Util;

import java.util.ArrayList;
import java.util.List;

public class Add_SenceActivity extends ParActivity implements View.OnClickListener {
	Context context = this;
	private ImageView iv_scene_sport, iv_scene_gohome, iv_scene_leavehome,
			iv_scene_girl, iv_scene_movie, iv_scene_sleep, iv_scene_dinner,
			iv_scene_communicate, iv_scene_clean, iv_scene_party,
			iv_scene_read, iv_scene_music;
	private TextView tv_scene_name;
	private Button btn_save;
	private EditText et_sence_name;
	/**
	 * Index of the chosen icon, 0 to 11, matching its position in iv_SenceList and sent as the
	 * scene's image number.
	 */
	private int choose;
	/**
	 * Set once an icon has been chosen, either by a click or by loading an existing scene; Save
	 * shows a toast instead of sending until it is true.
	 */
	private boolean flag = false;
	private List<ImageView> iv_SenceList = new ArrayList<ImageView>();
	/**
	 * Default names indexed by icon number, used to fill the name field in create mode.
	 */
	private String[] resIdBySenceName;
	private SceneMode get_SceneMode;
	/**
	 * True when editing; get_SceneMode then holds the scene passed in and is changed in place on
	 * save.
	 */
	private boolean isNoNew = false;
	/**
	 * Read from the extras only in create mode and copied onto the new scene.
	 */
	private int order;

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking started here is ended under the same page name in onPause.
		MobclickAgent.onPageStart("添加情景模式");
		MobclickAgent.onResume(context);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("添加情景模式");
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_scene);
		try {
			get_SceneMode = (SceneMode) getIntent().getExtras().getSerializable(
					"scene_mode");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any exception while reading the extra leaves get_SceneMode null, so the screen falls
		// back to create mode and reads "order" from the same extras.
		if (get_SceneMode != null) {
			isNoNew = true;
		} else {
			order = getIntent().getExtras().getInt("order");
		}
		// Must run after isNoNew is set, because findView pre-fills the name and icon when
		// editing.
		findView();
		setListener();
		// Loaded after findView; in edit mode setChoose skips the name lookup, so the array is not
		// needed yet.
		resIdBySenceName = context.getResources().getStringArray(
				R.array.sence_model);
		setCallbackListerner(new OnHandlerCallbackListerner() {

			@Override
			public void viewOperator(Message msg) {
				switch (msg.arg1) {
				// 0x2F: server result for adding a scene
				case 47:
					CMD2F_ServerAddSceneResult cmd2f = (CMD2F_ServerAddSceneResult) msg.obj;
					// On a false result nothing is shown and the screen stays open for another
					// try.
					if (cmd2f.isResult()) {
						Util.showToast(context, context.getResources()
								.getString(R.string.add_sence_success));
						Intent intent = new Intent(Add_SenceActivity.this,
								SaveSenceActivity.class);
						intent.putExtra("sence_name", cmd2f.getScene());
						startActivity(intent);
						finish();
					}
					break;
				// 0x33: server result for modifying a scene
				case 51:
					CMD33_ServerModifySceneResult cmd33_ServerModifySceneResult = (CMD33_ServerModifySceneResult) msg.obj;
					if (cmd33_ServerModifySceneResult.isResult()) {
						// Only the first entry whose id matches the returned scene is updated; if
						// none matches, the list is left unchanged.
						for (int i = 0; i < GlobalData.sceneModes.size(); i++) {
							SceneMode sceneMode = GlobalData.sceneModes.get(i);
							if (sceneMode.getId().equals(
									cmd33_ServerModifySceneResult.getScene()
											.getId())) {
								sceneMode.setName(cmd33_ServerModifySceneResult
										.getScene().getName());
								sceneMode
										.setImageno(cmd33_ServerModifySceneResult
												.getScene().getImageno());
								break;
							}
						}
						Util.showToast(context,
								context.getResources().getString(
										R.string.modify_sence_success));
						finish();
					}
					break;

				default:
					break;
				}

			}
		});
	}

	private void findView() {
		tv_scene_name = (TextView) findViewById(R.id.tv_scene_name);
		et_sence_name = (EditText) findViewById(R.id.et_sence_name);
		iv_scene_sport = (ImageView) findViewById(R.id.iv_scene_sport);
		iv_scene_gohome = (ImageView) findViewById(R.id.iv_scene_gohome);
		iv_scene_leavehome = (ImageView) findViewById(R.id.iv_scene_leavehome);
		iv_scene_girl = (ImageView) findViewById(R.id.iv_scene_girl);
		iv_scene_movie = (ImageView) findViewById(R.id.iv_scene_movie);
		iv_scene_sleep = (ImageView) findViewById(R.id.iv_scene_sleep);
		iv_scene_dinner = (ImageView) findViewById(R.id.iv_scene_dinner);
		iv_scene_communicate = (ImageView) findViewById(R.id.iv_scene_communicate);
		iv_scene_clean = (ImageView) findViewById(R.id.iv_scene_clean);
		iv_scene_party = (ImageView) findViewById(R.id.iv_scene_party);
		iv_scene_read = (ImageView) findViewById(R.id.iv_scene_read);
		iv_scene_music = (ImageView) findViewById(R.id.iv_scene_music);
		btn_save = (Button) findViewById(R.id.btn_save);

		// The order of these adds fixes each icon's index (sport 0 through music 11) and must
		// agree with the constants in onClick.
		iv_SenceList.add(iv_scene_sport);
		iv_SenceList.add(iv_scene_gohome);
		iv_SenceList.add(iv_scene_leavehome);
		iv_SenceList.add(iv_scene_girl);
		iv_SenceList.add(iv_scene_movie);
		iv_SenceList.add(iv_scene_sleep);
		iv_SenceList.add(iv_scene_dinner);
		iv_SenceList.add(iv_scene_communicate);
		iv_SenceList.add(iv_scene_clean);
		iv_SenceList.add(iv_scene_party);
		iv_SenceList.add(iv_scene_read);
		iv_SenceList.add(iv_scene_music);

		if (isNoNew) {
			tv_scene_name.setText(context.getResources().getString(
					R.string.modify_sence));
			et_sence_name.setText(get_SceneMode.getName());
			flag = true;
			// Restores the stored image number; because isNoNew is true, setChoose keeps the
			// stored name in the field.
			choose = get_SceneMode.getImageno();
			setChoose(choose);
		}
	}

	private void setListener() {
		btn_save.setOnClickListener(this);
		iv_scene_sport.setOnClickListener(this);
		iv_scene_gohome.setOnClickListener(this);
		iv_scene_leavehome.setOnClickListener(this);
		iv_scene_girl.setOnClickListener(this);
		iv_scene_movie.setOnClickListener(this);
		iv_scene_sleep.setOnClickListener(this);
		iv_scene_dinner.setOnClickListener(this);
		iv_scene_communicate.setOnClickListener(this);
		iv_scene_clean.setOnClickListener(this);
		iv_scene_party.setOnClickListener(this);
		iv_scene_read.setOnClickListener(this);
		iv_scene_music.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			finish();
			break;
		case R.id.iv_scene_sport:
			choose = 0;
			setChoose(choose);
			break;
		case R.id.iv_scene_gohome:
			choose = 1;
			setChoose(choose);
			break;
		case R.id.iv_scene_leavehome:
			choose = 2;
			setChoose(choose);
			break;
		case R.id.iv_scene_girl:
			choose = 3;
			setChoose(choose);
			break;
		case R.id.iv_scene_movie:
			choose = 4;
			setChoose(choose);
			break;
		case R.id.iv_scene_sleep:
			choose = 5;
			setChoose(choose);
			break;
		case R.id.iv_scene_dinner:
			choose = 6;
			setChoose(choose);
			break;
		case R.id.iv_scene_communicate:
			choose = 7;
			setChoose(choose);
			break;
		case R.id.iv_scene_clean:
			choose = 8;
			setChoose(choose);
			break;
		case R.id.iv_scene_party:
			choose = 9;
			setChoose(choose);
			break;
		case R.id.iv_scene_read:
			choose = 10;
			setChoose(choose);
			break;
		case R.id.iv_scene_music:
			choose = 11;
			setChoose(choose);
			break;
		case R.id.btn_save:
			// Example: in create mode the user picks icon 4, so the field gets name entry 4; if
			// they clear it to spaces, the trimmed length is 0 and the no-name toast appears.
			if (!flag) {
				Util.showToast(
						context,
						context.getResources().getString(
								R.string.no_selector_sence));
			} else if (et_sence_name.getText().toString().trim().length() == 0) {
				Util.showToast(
						context,
						context.getResources().getString(
								R.string.no_input_sence_name));
			} else {
				if (isNoNew) {
					// Edits the object that was passed in, so it already carries the scene's own
					// id and fields when sent.
					get_SceneMode.setImageno(choose);
					get_SceneMode.setName(et_sence_name.getText().toString()
							.trim());

					CMD32_ModifyScene cmd32_ModifyScene = new CMD32_ModifyScene(
							get_SceneMode);
					PublicCmdHelper.getInstance().sendCmd(cmd32_ModifyScene);
				} else {
					// No id is set here, only the image number, the trimmed name and the order.
					SceneMode mode = new SceneMode();
					mode.setImageno(choose);
					mode.setName(et_sence_name.getText().toString().trim());
					mode.setOrder(order);

					CMD2E_AddScene cmd2e_AddScene = new CMD2E_AddScene(mode);
					PublicCmdHelper.getInstance().sendCmd(cmd2e_AddScene);
				}

			}
			break;

		default:
			break;
		}

	}

	/**
	 * The parameter shadows the field of the same name, so the loop compares against the value
	 * passed in.
	 */
	private void setChoose(int choose) {
		flag = true;
		for (int i = 0; i < iv_SenceList.size(); i++) {
			if (i == choose) {
				iv_SenceList.get(i).setSelected(true);
				// In create mode every pick overwrites whatever the user typed with that icon's
				// default name.
				if (!isNoNew)
					et_sence_name.setText(getResIdByName(i));
			} else {
				iv_SenceList.get(i).setSelected(false);
			}
		}
	}

	/**
	 * Returns the default name for an icon number; an index outside the array throws, is caught,
	 * and falls back to the first name.
	 */
	public String getResIdByName(int type) {
		String s;
		try {
			s = resIdBySenceName[type];
		} catch (Exception e) {
			e.printStackTrace();
			s = resIdBySenceName[0];
		}
		return s;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses any dialogs tied to this context so they do not outlive the activity.
		Util.cancelAllDialog(context);
	}

}
