// A small working replacement of the app's server for local runs: the commands of each service,
// over members, SMS codes, orders, talk records and service providers kept in memory. The outside
// services it would call are stand-ins: the SMS gateway writes each code to the log, and the switch
// that places callback calls accepts the call and books it as a one-minute talk record.
package stubserver;

import com.google.gson.reflect.TypeToken;
import com.melrilor.bobocall.data.OrderUtil;
import com.melrilor.bobocall.response.AddMobileOrder;
import com.melrilor.bobocall.response.AddOrderReturn;
import com.melrilor.bobocall.response.MemberBaseInfo;
import com.melrilor.bobocall.response.MemberLoginInfo;
import com.melrilor.bobocall.response.MemberMobileInfo;
import com.melrilor.bobocall.response.MemberRequest;
import com.melrilor.bobocall.response.MobileOrder;
import com.melrilor.bobocall.response.PMBServiceProvider;
import com.melrilor.bobocall.response.SendVSMSReturn;
import com.melrilor.bobocall.response.TalkRecordRemark;
import com.melrilor.framework.base.entity.net.OutputEntity;
import com.melrilor.framework.base.entity.net.PageOutput;
import com.melrilor.framework.commonutil.JSONUtil;
import com.melrilor.framework.commonutil.ValueHelp;
import com.melrilor.framework.crypto.util.LoginSecurityUntil;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Cloud {

	/** A wrong or missing input value: answered through OutputEntity.SetErrInputDataErr (1003). */
	static class BadInput extends RuntimeException {
		BadInput(String m) {
			super(m);
		}
	}

	static class Member {
		String id, phone, name, password, alk;
		BigDecimal balance = BigDecimal.ZERO.setScale(2);
	}

	/** The password key of each app screen (LoginSecurityUntil.getNew's first key). */
	private static final String LOGIN = "KEY_HERE", REGISTER = "YOUR_KEY", FORGOT = "PASSWORD_KEY_PLACEHOLDER";
	/** The switch stand-in reports every callback call as one minute, billed at this rate. */
	private static final int CALL_SECONDS = 60;
	private static final BigDecimal RATE_PER_MINUTE = new BigDecimal("0.10");
	private static final int CODE_SECONDS = 300;

	private final Map<String, Member> byPhone = new HashMap<String, Member>();
	private final Map<String, Member> byToken = new HashMap<String, Member>();
	private final Map<String, String[]> codes = new HashMap<String, String[]>(); // MT+phone -> code, expiry
	private final Map<String, String> lastCodes = new HashMap<String, String>();
	private final List<MobileOrder> orders = new ArrayList<MobileOrder>();
	private final Map<TalkRecordRemark, Member> talks = new LinkedHashMap<TalkRecordRemark, Member>();
	private final List<PMBServiceProvider> providers;
	private final SecureRandom random = new SecureRandom();

	Cloud(List<PMBServiceProvider> providers) {
		this.providers = providers;
	}

	/** Providers come from stubs/providers.json (or the file named by -Dstubserver.providers). */
	static List<PMBServiceProvider> loadProviders() throws IOException {
		String file = System.getProperty("stubserver.providers", "stubs/providers.json");
		String json = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
		return JSONUtil.convertStringToObject(new TypeToken<List<PMBServiceProvider>>() {}.getType(), json);
	}

	synchronized String lastCode(String phone) {
		return lastCodes.get(phone);
	}

	synchronized void run(String service, Map<String, String> p, OutputEntity<Object> out) {
		String c = String.valueOf(p.get(StubServer.CMD));
		String cmds = SERVICES.get(service);
		if (cmds == null || !Arrays.asList(cmds.split(",")).contains(c)) {
			out.SetErrUnKnowenCommandName();
			return;
		}
		if (c.equals("ULogin")) {
			login(p, out);
		} else if (c.equals("MemberReg")) {
			register(p, out);
		} else if (c.equals("MemberFP")) {
			forgotPassword(p, out);
		} else if (c.equals("SendVSMS")) {
			sendCode(p, out);
		} else if (c.equals("Del")) {
			deleteOrder(p, out);
		} else {
			Member m = byToken.get(String.valueOf(p.get("T")));
			if (m == null) {
				out.SetErrCheckTokenFailed(p.get("L"));
			} else if (c.equals("GetList")) {
				out.setD(page(filterProviders(p.get("TID")), p, out));
			} else if (c.equals("MemberCP")) {
				changePassword(m, p, out);
			} else if (c.equals("GetMM")) {
				out.setD(mobileInfo(m));
			} else if (c.equals("CB")) {
				out.setD(callBack(m, p));
			} else if (c.equals("Add")) {
				out.setD(addOrder(m, p));
			} else if (c.equals("GetListByS")) {
				out.setD(page(ordersOf(m, integer(p.get("S"), "S")), p, out));
			} else if (c.equals("GetCCByM")) {
				BigDecimal sum = BigDecimal.ZERO.setScale(2);
				for (TalkRecordRemark t : talksOf(m, p)) {
					sum = sum.add(new BigDecimal(t.getC()));
				}
				out.setD(sum.toPlainString());
			} else if (c.equals("GetListRByM")) {
				out.setD(page(talksOf(m, p), p, out));
			}
		}
	}

	private static final Map<String, String> SERVICES = new HashMap<String, String>();
	static {
		SERVICES.put("memberidentity", "ULogin,MemberFP");
		SERVICES.put("membermanager", "MemberReg,MemberCP");
		SERVICES.put("smsvalidate", "SendVSMS");
		SERVICES.put("memberinfo", "GetMM");
		SERVICES.put("mobile", "CB");
		SERVICES.put("mobileorder", "Add,Del");
		SERVICES.put("mobileordersearch", "GetListByS");
		SERVICES.put("talkrecordsearch", "GetCCByM,GetListRByM");
		SERVICES.put("serviceproviderview", "GetList");
	}

	// ---- members ----

	/** LT: phone and password encrypted by LoginSecurityUntil; or ALK, the auto-login key issued here as K. */
	private void login(Map<String, String> p, OutputEntity<Object> out) {
		Member m;
		if (!empty(p.get("LT"))) {
			String[] lt = credentials(p.get("LT"), LOGIN);
			m = byPhone.get(lt[0]);
			if (m == null || !m.password.equals(lt[1])) {
				throw new BadInput("手机号或密码错误");
			}
		} else {
			m = null;
			for (Member x : byPhone.values()) {
				if (x.alk != null && x.alk.equals(p.get("ALK"))) {
					m = x;
				}
			}
			if (m == null) {
				out.SetErrCheckTokenFailed(p.get("L"));
				return;
			}
		}
		LoginSecurityUntil security = LoginSecurityUntil.getInstance();
		String token = security.EncryptToken(m.phone, m.password);
		byToken.put(token, m);
		m.alk = security.EncryptAutoLoginKey(m.phone, m.password);
		MemberBaseInfo base = new MemberBaseInfo();
		base.setID(m.id);
		base.setM(m.phone);
		MemberLoginInfo info = new MemberLoginInfo();
		info.setM(base);
		info.setT(token);
		info.setK(m.alk);
		out.setD(info);
	}

	/** D: MemberRequest (P = phone and password encrypted); F C: the code sent with MT=0. */
	private void register(Map<String, String> p, OutputEntity<Object> out) {
		MemberRequest r = JSONUtil.convertStringToObject(MemberRequest.class, p.get("D"));
		if (r == null || empty(r.getM())) {
			throw new BadInput("注册信息为空");
		}
		String[] cred = credentials(r.getP(), REGISTER);
		if (!cred[0].equals(r.getM())) {
			throw new BadInput("密码信息与手机号不符");
		}
		if (byPhone.containsKey(r.getM())) {
			throw new BadInput("该手机号已注册");
		}
		useCode("0", r.getM(), p.get("C"));
		Member m = new Member();
		m.id = ValueHelp.Get32GUID();
		m.phone = r.getM();
		m.name = r.getN();
		m.password = cred[1];
		byPhone.put(m.phone, m);
		out.setD(m.id);
	}

	/** VC: the code sent with MT=2; NP: phone and new password encrypted. */
	private void forgotPassword(Map<String, String> p, OutputEntity<Object> out) {
		String[] np = credentials(p.get("NP"), FORGOT);
		Member m = byPhone.get(np[0]);
		if (m == null) {
			throw new BadInput("该手机号未注册");
		}
		useCode("2", m.phone, p.get("VC"));
		setPassword(m, np[1]);
	}

	/** OP, NP: member id and old / new password encrypted; T: the member's token. */
	private void changePassword(Member m, Map<String, String> p, OutputEntity<Object> out) {
		String[] op = credentials(p.get("OP"), LOGIN);
		String[] np = credentials(p.get("NP"), LOGIN);
		if (!op[0].equals(m.id) || !np[0].equals(m.id) || !op[1].equals(m.password)) {
			throw new BadInput("原密码错误");
		}
		setPassword(m, np[1]);
	}

	/** A new password ends the member's sessions and auto-login key. */
	private void setPassword(Member m, String password) {
		m.password = password;
		m.alk = null;
		byToken.values().removeIf(x -> x == m);
	}

	private MemberMobileInfo mobileInfo(Member m) {
		MemberMobileInfo i = new MemberMobileInfo();
		i.setMID(m.id);
		i.setM(m.phone);
		i.setB(m.balance);
		i.setBS(m.balance);
		// MS is shown as the remaining call time: the minutes the balance still pays for.
		int minutes = m.balance.signum() <= 0 ? 0 : m.balance.divide(RATE_PER_MINUTE, 0, RoundingMode.DOWN).intValue();
		i.setMS(String.valueOf(minutes));
		i.setS(1);
		return i;
	}

	/**
	 * Decrypts "phone/id and password" made by LoginSecurityUntil.EncryptEmployeeNoAndPasword,
	 * with the caller's key first, then the other screens' keys.
	 */
	private static String[] credentials(String enc, String key) {
		if (!empty(enc)) {
			for (String k : new String[] { key, LOGIN, REGISTER, FORGOT }) {
				String[] r = LoginSecurityUntil.getNew(k, "", "").DecryptEmployeeAndPass(enc);
				if (!empty(r[0]) && !empty(r[1])) {
					return r;
				}
			}
		}
		throw new BadInput("密码信息无法解析");
	}

	// ---- SMS codes: the gateway stand-in logs each code instead of sending it ----

	/** MT 0: a code to register (phone not yet a member); MT 2: a code to reset a password. */
	private void sendCode(Map<String, String> p, OutputEntity<Object> out) {
		String phone = String.valueOf(p.get("M")), mt = String.valueOf(p.get("MT"));
		if (!phone.matches("1\\d{10}")) {
			throw new BadInput("手机号码不正确");
		}
		if (mt.equals("0") && byPhone.containsKey(phone)) {
			throw new BadInput("该手机号已注册");
		} else if (mt.equals("2") && !byPhone.containsKey(phone)) {
			throw new BadInput("该手机号未注册");
		} else if (!mt.equals("0") && !mt.equals("2")) {
			throw new BadInput("验证码类型不正确");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mt + phone, new String[] { code, String.valueOf(System.currentTimeMillis() + CODE_SECONDS * 1000L) });
		lastCodes.put(phone, code);
		System.out.println("[sms gateway] to " + phone + ": verification code " + code);
		SendVSMSReturn r = new SendVSMSReturn();
		r.setM("验证码已发送");
		r.setOT(CODE_SECONDS);
		out.setD(r);
	}

	/** A code works once, for its type and phone, until it expires. */
	private void useCode(String mt, String phone, String code) {
		String[] c = codes.get(mt + phone);
		if (c == null || !c[0].equals(code) || System.currentTimeMillis() > Long.parseLong(c[1])) {
			throw new BadInput("验证码错误或已过期");
		}
		codes.remove(mt + phone);
	}

	// ---- callback calls: the switch stand-in accepts the call and books it ----

	private TalkRecordRemark callBack(Member m, Map<String, String> p) {
		if (empty(p.get("M"))) {
			throw new BadInput("被叫号码为空");
		}
		TalkRecordRemark t = new TalkRecordRemark();
		t.setID(ValueHelp.Get32GUID());
		t.setST(new Date());
		t.setCNUM(p.get("M"));
		t.setCL(CALL_SECONDS);
		BigDecimal cost = RATE_PER_MINUTE.multiply(new BigDecimal((CALL_SECONDS + 59) / 60)).setScale(2);
		t.setC(cost.toPlainString());
		m.balance = m.balance.subtract(cost);
		talks.put(t, m);
		System.out.println("[switch] callback call " + m.phone + " -> " + t.getCNUM() + ", " + CALL_SECONDS + "s, cost " + cost);
		return t;
	}

	/** The member's talk records of year Y, month M (1-12), newest first. */
	private List<TalkRecordRemark> talksOf(Member m, Map<String, String> p) {
		int y = integer(p.get("Y"), "Y"), mon = integer(p.get("M"), "M");
		List<TalkRecordRemark> r = new ArrayList<TalkRecordRemark>();
		Calendar cal = Calendar.getInstance();
		for (Map.Entry<TalkRecordRemark, Member> e : talks.entrySet()) {
			cal.setTime(e.getKey().getST());
			if (e.getValue() == m && cal.get(Calendar.YEAR) == y && cal.get(Calendar.MONTH) + 1 == mon) {
				r.add(0, e.getKey());
			}
		}
		return r;
	}

	// ---- recharge orders ----

	/** D: AddMobileOrder. The order stays unpaid (S 0): payment goes through the billing stand-ins. */
	private AddOrderReturn addOrder(Member m, Map<String, String> p) {
		AddMobileOrder a = JSONUtil.convertStringToObject(AddMobileOrder.class, p.get("D"));
		if (a == null || a.getPM() == null || a.getPM().signum() <= 0) {
			throw new BadInput("充值金额不正确");
		}
		MobileOrder o = new MobileOrder();
		o.setID(ValueHelp.Get32GUID());
		o.setC(OrderUtil.getOrderNum());
		o.setOD(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		o.setMID(m.id);
		o.setCLID(a.getCLID());
		o.setM(empty(a.getM()) ? m.phone : a.getM());
		o.setS(0);
		o.setPMID(a.getPMID());
		o.setPID(a.getPID());
		o.setPN(a.getPN());
		o.setPM(a.getPM());
		o.setCID(a.getCID());
		orders.add(o);
		AddOrderReturn r = new AddOrderReturn();
		// Pay information in the form a pay SDK takes: order number, product, amount.
		r.setL("out_trade_no=\"" + o.getC() + "\"&subject=\"" + o.getPN() + "\"&body=\"" + o.getM()
				+ "\"&total_fee=\"" + o.getPM().toPlainString() + "\"");
		return r;
	}

	/** ID: the order. When T comes too, the order must be that member's. */
	private void deleteOrder(Map<String, String> p, OutputEntity<Object> out) {
		Member m = null;
		if (p.get("T") != null) {
			m = byToken.get(p.get("T"));
			if (m == null) {
				out.SetErrCheckTokenFailed(p.get("L"));
				return;
			}
		}
		for (MobileOrder o : orders) {
			if (o.getID().equals(p.get("ID")) && (m == null || o.getMID().equals(m.id))) {
				orders.remove(o);
				return;
			}
		}
		throw new BadInput("订单不存在");
	}

	/** Test code only (no command reaches it): marks the member's orders finished (S 1). */
	synchronized void finishOrders(String phone) {
		for (MobileOrder o : orders) {
			if (o.getMID().equals(byPhone.get(phone).id)) {
				o.setS(1);
			}
		}
	}

	private List<MobileOrder> ordersOf(Member m, int status) {
		List<MobileOrder> r = new ArrayList<MobileOrder>();
		for (MobileOrder o : orders) {
			if (o.getMID().equals(m.id) && o.getS() == status) {
				r.add(0, o);
			}
		}
		return r;
	}

	// ---- service providers ----

	private List<PMBServiceProvider> filterProviders(String type) {
		List<PMBServiceProvider> r = new ArrayList<PMBServiceProvider>();
		for (PMBServiceProvider s : providers) {
			if (s.getST().equals(type)) {
				r.add(s);
			}
		}
		return r;
	}

	// ---- helpers ----

	/** Page P_NO (from 1) of P_SIZE items; P.T carries the whole count. */
	private static <T> List<T> page(List<T> all, Map<String, String> p, OutputEntity<Object> out) {
		int no = empty(p.get("P_NO")) ? 1 : integer(p.get("P_NO"), "P_NO");
		int size = empty(p.get("P_SIZE")) ? 20 : integer(p.get("P_SIZE"), "P_SIZE");
		if (no < 1 || size < 1) {
			throw new BadInput("分页参数不正确");
		}
		PageOutput po = new PageOutput();
		po.setT(all.size());
		out.setP(po);
		int from = Math.min(all.size(), (no - 1) * size);
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}

	private static int integer(String v, String name) {
		try {
			return Integer.parseInt(v.trim());
		} catch (RuntimeException e) {
			throw new BadInput("参数" + name + "不正确");
		}
	}

	private static boolean empty(String s) {
		return s == null || s.length() == 0;
	}
}
