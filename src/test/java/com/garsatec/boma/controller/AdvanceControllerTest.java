/*
 * Drives AdvanceController end to end under Robolectric, with a ServerRule active in each test.
 * The tests cover registering and logging in, uploading rows saved before an account existed,
 * downloading onto an empty install, login errors and a pregnancy edit. Each controller call
 * reports through a listener that writes its result into the one-slot reply array. await polls
 * that slot with awaitTrue and then empties it. Calls are made one at a time and each is awaited
 * before the next starts, because a second reply would overwrite an unread first.
 */
package com.garsatec.boma.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.garsatec.boma.TestSupport.awaitTrue;
import static com.garsatec.boma.TestSupport.hash;
import static com.garsatec.boma.TestSupport.pregnancy;

import com.garsatec.boma.BomaApplication;
import com.garsatec.boma.TestSupport.ServerRule;
import com.garsatec.boma.controller.callback.BoolListener;
import com.garsatec.boma.controller.callback.LoginListener;
import com.garsatec.boma.controller.callback.MemberListener;
import com.garsatec.boma.controller.callback.OnPregnancyInfoReceivedListener;
import com.garsatec.boma.dao.imp.StepDao;
import com.garsatec.boma.dao.imp.WeightDao;
import com.garsatec.boma.model.vo.ErrorVo;
import com.garsatec.boma.model.vo.MemberVo;
import com.garsatec.boma.model.vo.PregnancyVo;
import com.garsatec.boma.model.vo.StepVo;
import com.garsatec.boma.model.vo.WeightVo;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Register, log in and sync through AdvanceController against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvanceControllerTest {
	/**
	 * One day in milliseconds; dividing the clock by it and multiplying back truncates a time to
	 * midnight UTC.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;
	@Rule
	public final ServerRule server = new ServerRule();
	private final BomaApplication app = (BomaApplication) RuntimeEnvironment.getApplication();
	/**
	 * Reply slot shared by every listener; it holds at most one unread result, which await takes
	 * and clears.
	 */
	private final Object[] reply = new Object[1];

	@Test
	public void registerUploadsTryOutDataThenLoginDownloadsIt() throws Exception {
		long today = System.currentTimeMillis() / DAY * DAY;
		PregnancyController pregnancies = new PregnancyController(app);
		pregnancies.insertPregnancy(pregnancy(-1));
		// The weight helper sets no pregnancy id, which is why the wait below checks that no
		// weight or step is left under pregnancy id 0.
		WeightDao weights = new WeightDao(app);
		weights.insertWeight(weight(today - DAY, 57.5f));
		weights.insertWeight(weight(today, 58f));
		StepVo step = new StepVo();
		step.setSteps(3200);
		step.setRecordDate(new Date(today - DAY));
		new StepDao(app).insertStep(step);

		AdvanceController advance = new AdvanceController(app);
		advance.registerAdnvanceAction(member("13912345678", "secret1"), null, new MemberListener() {
			public void onSucceedReceived(MemberVo login) { reply[0] = login; }
			public void onErrorReceived(ErrorVo errorVo) { reply[0] = errorVo; }
		});
		// Registration must answer with a MemberVo, since an ErrorVo fails this cast, and its id
		// must also be the user agent's user id.
		final long memberId = ((MemberVo) await()).getId();
		assertEquals(memberId, app.getUserAgent().getUserId());
		// the upload runs on its own thread: wait until the try-out rows carry the server's id
		final PregnancyVo[] current = new PregnancyVo[1];
		// Done only when the pregnancy is the single row and has a positive id, and no weight or
		// step row is still under pregnancy id 0.
		awaitTrue(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				List<PregnancyVo> list = pregnancies.selectPregnancyList();
				current[0] = list.isEmpty() ? null : list.get(0);
				return list.size() == 1 && current[0].getId() > 0
						&& new WeightDao(app).selectAllByPregnancyId(0).isEmpty()
						&& new StepDao(app).selectAllPregrancyStep(0).isEmpty();
			}
		});
		long serverId = current[0].getId();
		// Both weights, yesterday's and today's, and the one step now belong to the id the server
		// assigned.
		assertEquals(2, weights.selectAllByPregnancyId(serverId).size());
		assertEquals(1, new StepDao(app).selectAllPregrancyStep(serverId).size());

		// a new install: nothing local, log in, and the server's copy comes down
		pregnancies.deleteAllPregnancy();
		weights.deleteAll();
		new StepDao(app).deleteAll();
		// Same mobile and password as at registration, so the login must return the same member
		// id.
		advance.loginAdvanceAction(member("13912345678", "secret1"), loginListener());
		assertEquals(memberId, ((MemberVo) await()).getId());
		// The download is awaited by polling the tables rather than the reply slot: it counts as
		// done once two weights and one step are back.
		advance.downloadAdvanceAction();
		awaitTrue(new Callable<Boolean>() {
			public Boolean call() {
				return new WeightDao(app).select().size() == 2
						&& new StepDao(app).selectAllStep().size() == 1;
			}
		});
		assertEquals(serverId, pregnancies.selectCurrentPregnancy(memberId).getId());
	}

	@Test
	public void wrongPasswordAndUnknownMobileReachTheListenerAsErrors() throws Exception {
		AdvanceController advance = new AdvanceController(app);
		// A known mobile with a wrong password must reach onErrorReceived with code 215; an
		// unknown mobile gives 213 and a message.
		advance.loginAdvanceAction(member("13800000001", "wrong"), loginListener());
		assertEquals(215, ((ErrorVo) await()).getErrorCode());
		advance.loginAdvanceAction(member("13700000000", "123456"), loginListener());
		ErrorVo error = (ErrorVo) await();
		assertEquals(213, error.getErrorCode());
		assertNotNull(error.getErrorMessage());
		// Neither failure sets a user: the id stays at -1, the value a fresh application starts
		// with.
		assertEquals(-1, app.getUserAgent().getUserId());
	}

	@Test
	public void aChangedPregnancyReachesTheServerWithItsFields() throws Exception {
		PregnancyController pregnancies = new PregnancyController(app);
		// Member id 1 is the only field set on the seed, and the same seed fetches the pregnancy
		// again after the change.
		MemberVo seed = new MemberVo();
		seed.setId(1);
		OnPregnancyInfoReceivedListener received = new OnPregnancyInfoReceivedListener() {
			public void onReceived(PregnancyVo pg) { reply[0] = pg; }
		};
		pregnancies.getPregrancyInfo(seed, received);
		PregnancyVo current = (PregnancyVo) await();
		current.setName("二宝");
		current.setHeight(161);
		new AdvanceController(app).pregnancyChangeAction(current, new BoolListener() {
			public void onResult(boolean result) { reply[0] = result; }
		});
		assertEquals(true, await());
		pregnancies.getPregrancyInfo(seed, received);
		PregnancyVo changed = (PregnancyVo) await();
		// The second fetch must return the same pregnancy id carrying both edited fields.
		assertEquals(current.getId(), changed.getId());
		assertEquals("二宝", changed.getName());
		assertEquals(161f, changed.getHeight(), 0);
	}

	private LoginListener loginListener() {
		return new LoginListener() {
			public void onSucceedReceived(MemberVo login) { reply[0] = login; }
			public void onErrorReceived(ErrorVo errorVo) { reply[0] = errorVo; }
		};
	}

	/**
	 * Blocks until some listener has written reply, then returns that value and clears the slot,
	 * so a later await cannot pick up this stale result.
	 */
	private Object await() throws Exception {
		awaitTrue(new Callable<Boolean>() {
			public Boolean call() { return reply[0] != null; }
		});
		Object r = reply[0];
		reply[0] = null;
		return r;
	}

	/**
	 * The controller receives the password already passed through TestSupport.hash, never the
	 * plain text.
	 */
	private static MemberVo member(String mobile, String password) {
		MemberVo m = new MemberVo();
		m.setMobil(mobile);
		m.setPassword(hash(password));
		return m;
	}

	private static WeightVo weight(long date, float kg) {
		WeightVo vo = new WeightVo();
		vo.setRecordDate(date);
		vo.setWeight(kg);
		return vo;
	}
}
