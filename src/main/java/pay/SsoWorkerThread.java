/*
 * Serves the service's commands on one background thread, in arrival order. Binder threads call
 * execute, which only enqueues. run takes each request, works out the real command and either
 * answers it locally or posts it to the path urlOf picks. Replies are dropped after release.
 * attach must come first, because it sets the context that lineNumber uses.
 */
package pay;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.cmcc.migusso.service.SsoService;
import com.cmcc.migusso.ssoutil.SsoSdkConstants;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The sign-in service's worker: a thread that takes the queued requests in turn, sends each
 * command to its server path (PayUrls) as JSON and hands the server's answer back as a bundle.
 */
public final class SsoWorkerThread extends Thread implements SsoWorker {
	/**
	 * Unbounded, so execute never blocks a binder thread. take blocks while the queue is empty.
	 */
	private final LinkedBlockingQueue<PayRequest> queue = new LinkedBlockingQueue<PayRequest>();
	private Context context;
	/**
	 * Volatile because release runs on a thread other than run, which checks this flag before each
	 * reply.
	 */
	private volatile boolean released = false;

	@Override
	public void attach(SsoService service) {
		context = service.getApplicationContext();
		// The context is set before start, so the new thread sees it. A second attach makes
		// Thread.start throw IllegalThreadStateException.
		start();
	}

	@Override
	public void release() {
		// Commands still run and still reach the server after this; only their replies are
		// dropped.
		released = true;
	}

	@Override
	public void execute(Bundle parameter, com.cmcc.migusso.service.IPCCallback callback) {
		queue.add(new PayRequest(parameter, callback));
	}

	@Override
	public void run() {
		try {
			while (true) {
				PayRequest request = queue.take();
				int command = request.bundle.getInt(SsoSdkConstants.VALUES_KEY_COMMANDID);
				// Requests queued behind the -1 are never taken.
				if (command == -1) {
					return;
				}
				// Command 2 wraps another command. The real id is read from the next-command key,
				// and that id, not 2, is the one answered and sent to the server.
				Bundle result = answer(command == 2 ? request.bundle.getInt(SsoSdkConstants.VALUES_KEY_NEXTCOMMANDID) : command, request.bundle);
				// A request with a null callback still runs, for its side effects only.
				if (!released && request.callback != null) {
					try {
						request.callback.callback(result);
					} catch (RemoteException e) {
						// A failed reply, for example when the client's process is gone, is logged
						// and the loop goes on.
						LogUtil.i(e.getLocalizedMessage(), e);
					}
				}
			}
		} catch (InterruptedException e) {
			// An interrupt while take is waiting ends the thread.
			LogUtil.i("sso worker stopped", e);
		}
	}

	/** Runs one command: the service's own ones here, the rest at the server. */
	private Bundle answer(int command, Bundle parameter) {
		switch (command) {
		case SsoSdkConstants.SERVICE_SETCONNECTURL:
			PayUrls.setServer(parameter.getString(SsoSdkConstants.VALUES_KEY_CONNECTURL), parameter.getString(SsoSdkConstants.VALUES_KEY_CONNECTSMSPORT));
			return ok();
		case SsoSdkConstants.SERVICE_SETLOGLEVEL:
			LogUtil.setLevel(parameter.getInt("ssologlevel"));
			return ok();
		case 35: // the SDK has started: the service answers that it is there
			Bundle ready = ok();
			ready.putString(SsoSdkConstants.VALUES_KEY_SDKVERSION, parameter.getString(SsoSdkConstants.VALUES_KEY_SDKVERSION));
			return ready;
		case SsoSdkConstants.SERVICE_GETTOKEN:
			// Any number the caller put under this key is replaced by the phone's own number.
			parameter.putString(SsoSdkConstants.VALUES_KEY_MSISDN, lineNumber());
			break;
		case SsoSdkConstants.SERVICE_UPLOADAVATAR:
			try {
				// The file is sent inline as Base64 with no line breaks, and the path key stays in
				// the bundle too. A missing path or an unreadable file gives 102203 before any
				// network call.
				parameter.putString(SsoSdkConstants.VALUES_KEY_AVATARURL, Base64.encodeToString(
						Files.readAllBytes(Paths.get(parameter.getString(SsoSdkConstants.VALUES_KEY_AVATARFILEPATH))), Base64.NO_WRAP));
			} catch (Exception e) {
				return error(102203);
			}
			break;
		default:
			break;
		}
		// Cases that end in break fall through to here, so getToken and upload also reach the
		// server.
		String url = urlOf(command);
		// An unknown command gets 102203 rather than a network attempt.
		return url == null ? error(102203) : post(url, command, parameter);
	}

	/** The server path a command goes to, or null for a command the service does not know. */
	private static String urlOf(int command) {
		switch (command) {
		case SsoSdkConstants.SERVICE_GETTOKEN:
		case SsoSdkConstants.SERVICE_GETTOKENBYSELECTED:
		case SsoSdkConstants.SERVICE_GETTOKENBYPWD:
		case SsoSdkConstants.SERVICE_GETTOKENBYSMSCODE:
		case SsoSdkConstants.SERVICE_GETACCOUNTLIST:
		case SsoSdkConstants.SERVICE_CHANGEACCOUNT:
		case SsoSdkConstants.SERVICE_GETTOKENBYTHIRD:
		case SsoSdkConstants.SERVICE_GETCUSTOMNAME:
			return PayUrls.getAuthRequestUrl();
		case SsoSdkConstants.SERVICE_REGISTERUSER:
		case SsoSdkConstants.SERVICE_RESETPASSWORD:
		case SsoSdkConstants.SERVICE_GETSMSCODE:
			return PayUrls.getCkRequestUrl();
		case SsoSdkConstants.SERVICE_CHANGEPASSWORD:
		case SsoSdkConstants.SERVICE_QUERYUSERINFO:
		case SsoSdkConstants.SERVICE_CHANGENICKNAME:
		case SsoSdkConstants.SERVICE_VERIFYOLDPHONE:
		case SsoSdkConstants.SERVICE_BINDNEWPHONE:
		case SsoSdkConstants.SERVICE_UPLOADAVATAR:
		case SsoSdkConstants.SERVICE_CHECKABCTPHONE:
		case SsoSdkConstants.SERVICE_UPGRADEUSER:
		case SsoSdkConstants.SERVICE_ABCACCOUNTUPGRADE:
			return PayUrls.getUserManageUrl();
		case SsoSdkConstants.SERVICE_CLEANSSO:
			return PayUrls.getSynLifeTimeUrl();
		default:
			return null;
		}
	}

	/** Sends the command and its parameters as one JSON object; the answer's fields come back as the bundle. */
	private Bundle post(String url, int command, Bundle parameter) {
		HttpURLConnection conn = null;
		try {
			JSONObject body = new JSONObject();
			// command and the app id go in first, so a bundle key with the same name overwrites
			// them.
			body.put("command", command);
			body.put(SsoSdkConstants.VALUES_KEY_APPID, PayUrls.getAppId());
			for (String key : parameter.keySet()) {
				body.put(key, JSONObject.wrap(parameter.get(key)));
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// TIME is 30000 ms, so an unresponsive server can cost up to 30 s to connect plus 30 s
			// for each read.
			conn.setConnectTimeout((int) TimeConstants.TIME);
			conn.setReadTimeout((int) TimeConstants.TIME);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200 counts as a network error, and the body is not read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return error(102101);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// With a non-empty buffer, read never returns 0, so the loop stops only at end of
			// stream (-1).
			for (int n; (n = in.read(buf)) > 0; ) {
				answer.write(buf, 0, n);
			}
			in.close();
			JSONObject json = new JSONObject(answer.toString("UTF-8"));
			Bundle result = new Bundle();
			for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
				String key = keys.next();
				Object value = json.get(key);
				// Only Integer and Boolean keep their type. A long, a double, a nested object or
				// JSON null becomes its text. For example, {"resultCode":102000,"expire":3.5}
				// gives int 102000 and the string "3.5", and a number too large for int arrives as
				// a Long and so becomes a string.
				if (value instanceof Integer) {
					result.putInt(key, (Integer) value);
				} else if (value instanceof Boolean) {
					result.putBoolean(key, (Boolean) value);
				} else {
					result.putString(key, value.toString());
				}
			}
			return result;
		} catch (Exception e) {
			// Connection, I/O and JSON parse failures all collapse into 102101, and the cause
			// appears only in the log.
			LogUtil.i(e.getLocalizedMessage(), e);
			return error(102101);
		} finally {
			if (conn != null) {
				// Runs on every path, including the early return for a status other than 200.
				conn.disconnect();
			}
		}
	}

	/** This phone's own number, which one-key login signs in with; "" where the phone does not tell it. */
	private String lineNumber() {
		try {
			// Reading the number can need a phone-state permission. Without it, the
			// SecurityException gives "" and the command still goes ahead.
			String number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
			return number == null ? "" : number;
		} catch (SecurityException e) {
			return "";
		}
	}

	private static Bundle ok() {
		Bundle result = new Bundle();
		// The success bundle carries only the code 102000 and no result string.
		result.putInt(SsoSdkConstants.VALUES_KEY_RESULT_CODE, 102000);
		return result;
	}

	private static Bundle error(int code) {
		JSONObject json = SdkUtils.buildErrorResult(code);
		Bundle result = new Bundle();
		result.putInt(SsoSdkConstants.VALUES_KEY_RESULT_CODE, code);
		// The text is taken from the JSON that SdkUtils builds, so the bundle and the JSON results
		// share one table.
		result.putString(SsoSdkConstants.VALUES_KEY_RESULT_STRING, json.optString(SsoSdkConstants.VALUES_KEY_RESULT_STRING));
		return result;
	}
}
