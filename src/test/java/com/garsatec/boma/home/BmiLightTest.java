package com.garsatec.boma.home;

import static com.garsatec.boma.TestSupport.awaitTrue;
import static com.garsatec.boma.TestSupport.hash;
import static com.garsatec.boma.TestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.garsatec.boma.BomaApplication;
import com.garsatec.boma.R;
import com.garsatec.boma.controller.AdvanceController;
import com.garsatec.boma.controller.WeightController;
import com.garsatec.boma.controller.callback.LoginListener;
import com.garsatec.boma.fragment.common.BmiLightFragment;
import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.boma.model.vo.MemberVo;
import com.garsatec.boma.model.vo.WeightVo;
import com.garsatec.boma.view.common.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bomaserver.BomaServer;

/**
 * The BMI light on home: weight gain against the summed weekly targets of the shipped BmiRule table.
 */
@RunWith(RobolectricTestRunner.class)
public class BmiLightTest {
	private BomaServer server;
	private BomaApplication app;

	@Before
	public void setUp() {
		server = startServer();
		app = (BomaApplication) RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static int light(HomeActivity home) {
		return shadowOf(home.findViewById(R.id.common_bmi_light).getBackground()).getCreatedFromResId();
	}

	private void weigh(float kg, long date) {
		WeightVo weight = new WeightVo();
		weight.setWeight(kg);
		weight.setRecordDate(date);
		new WeightController(app).insertWeight(weight);
	}

	@Test
	public void lightShowsTheLatestGainAgainstTheWeeksSoFar() {
		long today = PedometerTest.today().getTime();
		weigh(62, today - 3 * HomeTest.DAY);
		// 55 kg at 160 cm is a normal BMI; 100 days since the last period sum weeks 0-13 of its targets:
		// 13 x 38..154 g + 350..500 g = 0.844..2.502 kg. Today's 58 kg (3 kg) is above that, not 62 kg of three days ago.
		HomeActivity home = HomeTest.tryOut(app, 100, 55, 58).get();
		assertEquals(R.drawable.common_bmi_light_hight, light(home));

		BmiLightFragment fragment = (BmiLightFragment) home.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.home_viewpager + ":0");
		float[] gains = {0.40f, 0.43f, 0.83f, 0.85f, 2.50f, 2.51f, 3.75f, 3.76f};
		int[] lights = {R.drawable.common_bmi_light_too_low, R.drawable.common_bmi_light_low,
				R.drawable.common_bmi_light_low, R.drawable.common_bmi_light_normal,
				R.drawable.common_bmi_light_normal, R.drawable.common_bmi_light_hight,
				R.drawable.common_bmi_light_hight, R.drawable.common_bmi_light_too_hight};
		for (int i = 0; i < gains.length; i++) {
			weigh(55 + gains[i], today);
			fragment.setBmiLight();
			assertEquals("gain " + gains[i], lights[i], light(home));
		}
	}

	@Test
	public void homeOpensForAMemberWhoseServerHasNoPregnancy() throws Exception {
		MemberVo member = new MemberVo();
		member.setMobil("13800000001");
		member.setPassword(hash("123456"));
		final Object[] reply = new Object[1];
		new AdvanceController(app).loginAdvanceAction(member, new LoginListener() {
			public void onSucceedReceived(MemberVo login) { reply[0] = login; }
			public void onErrorReceived(ErrorVo errorVo) { reply[0] = errorVo; }
		});
		awaitTrue(() -> reply[0] instanceof MemberVo);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)
				.putExtra(HomeActivity.EXTRA_FROM, HomeActivity.EXTRA_FROM_LOGIN)).setup().get();
		assertEquals(View.VISIBLE, home.findViewById(R.id.common_bmi_light).getVisibility());
		assertEquals(R.drawable.common_bmi_light_normal, light(home));
	}
}
