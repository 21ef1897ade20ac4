/*
 * Gives each chat connection a shared set of default behaviours: picking the CometD channel and
 * endpoint URL from string resources, building a started Jetty HttpClient and a long-polling
 * BayeuxClient on it, a Gson for the payloads, and the SRV cookie and secure key kept in
 * ChatPreferences. Implementers supply only the Context, the client, the state and whether the
 * message channel is in use, and every default method forwards to a static helper. Wherever state
 * is read or written, that flag picks the messages half or the chat half. The client must exist
 * before ensureConnected, which reads and writes its cookies.
 */
package com.renvolio.energy.chat.files;

import android.content.Context;

import com.renvolio.energy.chat.ChatPreferences;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.grppl.android.shell.CMBeon2.R;

import java.net.HttpCookie;
import java.util.HashMap;

import org.cometd.client.BayeuxClient;
import org.cometd.client.transport.LongPollingTransport;
import org.eclipse.jetty.client.HttpClient;
import org.eclipse.jetty.util.ssl.SslContextFactory;

public interface ChatConnection {
	/**
	 * Interface fields are implicitly public static final, so this runs once when the interface is
	 * initialized and always holds true.
	 */
	boolean initialized = initialize();

	static boolean initialize() {
		// Loads the companion together with the interface
		Companion companion = Companion.INSTANCE;
		return true;
	}

	Context getContext();

	BayeuxClient getClient();

	default HttpClient createHttpClient(Context context) {
		return ChatconnectionHelper.createSecureHttpClient(this, context);
	}

	boolean usesMessageChannel();

	ChatPreferences getState();

	default String createChannelId() {
		return ChatconnectionHelper.getChannel(this);
	}

	default String createCometDUrl() {
		return ChatconnectionHelper.getEndpointUrl(this);
	}

	default BayeuxClient createClient(String url) throws Exception {
		return ChatconnectionHelper.createClient(this, url);
	}

	default Gson createGson() {
		return ChatconnectionHelper.createGson(this);
	}

	default String getSessionKey() {
		return ChatconnectionHelper.getSessionKey(this);
	}

	/**
	 * Keeps the session's SRV cookie: the server's, once it has set one, is stored, and the stored
	 * one goes back with every request, so that the server that holds the chat answers.
	 */
	default void ensureConnected() {
		// Order matters: loading first captures an SRV cookie the server has just set, so the
		// store step can put it straight back on the client.
		ChatconnectionHelper.loadCookie(this);
		ChatconnectionHelper.storeCookie(this);
	}

	final class Companion {
		static final Companion INSTANCE = new Companion();

		private Companion() {

		}
	}

	final class ChatconnectionHelper {

		public static String getChannel(ChatConnection chatConnection) {
			String channel;
			if (chatConnection.usesMessageChannel()) {
				channel = chatConnection.getContext().getString(R.string.cometd_message_channel);
			} else {
				channel = chatConnection.getContext().getString(R.string.cometd_chat_channel);
			}
			return channel;
		}

		public static String getEndpointUrl(ChatConnection chatConnection) {
			String url = chatConnection.getContext().getString(R.string.genesys_url);
			// The two strings are joined with no separator, so any slash between the base URL and
			// the path must come from the resources.
			return url + chatConnection.getContext().getString(R.string.cometd_path);
		}

		public static HttpClient createSecureHttpClient(ChatConnection chatConnection, Context context) {
			try {
				// Only the release builds use the Genesys certificate factory; the others trust any certificate
				SslContextFactory sslContextFactory = (!"releaseProduction".equals("releaseStaging")
						&& !"releaseProduction".equals("releaseProduction")
						&& !"releaseProduction".equals("releaseBeta")
						) ? new SslContextFactory(true) : new GenesysSslContextFactory(context);
				HttpClient httpClient = new HttpClient(sslContextFactory);
				// Both timeouts are in milliseconds, so 60000 gives sixty seconds, both for an
				// idle connection and for opening one.
				httpClient.setIdleTimeout(60000L);
				httpClient.setConnectTimeout(60000L);
				// The client must be started before a transport can send through it; a failure
				// here, checked or not, leaves through the catch below.
				httpClient.start();
				return httpClient;
			}
			catch (final Throwable e) {
				// Rethrows e unchanged, so checked exceptions from start() reach the caller
				// without this method declaring them.
				throw sneakyThrow(e);
			}
		}

		public static void loadCookie(ChatConnection chatConnection) {
			boolean isEmpty;

			// The stored value must not be null, since length() is called on it; an empty string
			// counts as no cookie, and only then is the client's cookie copied in, so a stored
			// value is never overwritten.
			if (!(getcookieValue(chatConnection).length() > 0)) {
				isEmpty = true;
			}
			else {
				isEmpty = false;
			}

			if (isEmpty) {
				// A null result means the server has not set SRV yet, and nothing is stored.
				HttpCookie newCookie = chatConnection.getClient().getCookie("SRV");
				if (!(newCookie == null)) {
					String value = newCookie.getValue();
					setCookieValue(chatConnection, value);
				}
			}
		}

		/**
		 * Because the flag picks the half of the state, chat and message sessions keep separate
		 * cookies.
		 */
		private static String getcookieValue(ChatConnection chatConnection) {
			return chatConnection.usesMessageChannel() ? chatConnection.getState().getMessagesCookie() : chatConnection.getState().getChatCookie();
		}

		private static void setCookieValue(ChatConnection chatConnection, String value) {
			if (chatConnection.usesMessageChannel()) {
				chatConnection.getState().setMessagesCookie(value);
			} else {
				chatConnection.getState().setChatCookie(value);
			}
		}

		public static void storeCookie(ChatConnection chatConnection) {
			String cookieValue;
			cookieValue = getcookieValue(chatConnection);
			if (cookieValue.length() > 0) {
				// Path "/" makes the cookie apply to every path on the host.
				HttpCookie newCookie = new HttpCookie("SRV", cookieValue);
				newCookie.setPath("/");
				chatConnection.getClient().putCookie(newCookie);
			}
			// The lookup after the put records in the debug log what the client now holds, or null
			// if neither side has a cookie.
			HttpCookie cookie = chatConnection.getClient().getCookie("SRV");
			timber.log.Timber.d("Cookie: First %s", cookie != null ? cookie.getValue() : null);
		}

		public static void clearState(ChatConnection chatConnection) {
			if (chatConnection.usesMessageChannel()) {
				chatConnection.getState().clearMessagesSession();
			} else {
				chatConnection.getState().clearChatSession();
			}
		}

		public static String getSessionKey(ChatConnection chatConnection) {
			if (chatConnection.usesMessageChannel()) {
				return chatConnection.getState().getMessagesSecureKey();
			} else {
				return chatConnection.getState().getChatSecureKey();
			}
		}

		public static BayeuxClient createClient(ChatConnection chatConnection, String url) throws Exception {
			// An empty options map leaves the transport on its defaults; each call builds and
			// starts a fresh HttpClient through createHttpClient, so overriding that method
			// changes every client built here. The returned client has not yet handshaken.
			HashMap<String, Object> options = new HashMap<>();
			LongPollingTransport transport = new LongPollingTransport(options, chatConnection.createHttpClient(chatConnection.getContext()));
			return new BayeuxClient(url, transport);
		}

		public static Gson createGson(ChatConnection chatConnection) {
			GsonBuilder gson = new GsonBuilder();
			gson.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY);
			// Every separator is quoted and the final Z is a literal too, so it is matched as text
			// and not read as a zone offset.
			gson.setDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'Z'");
			// Lenient parsing accepts JSON that a strict reader would reject, such as unquoted
			// names.
			gson.setLenient();
			Gson result = gson.create();
			return result;
		}

		// Rethrows the original exception without declaring it
		@SuppressWarnings("unchecked")
		private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
			throw (T) thrown;
		}
	}
}
