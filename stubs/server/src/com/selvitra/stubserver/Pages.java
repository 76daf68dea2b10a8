package com.selvitra.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

/**
 * Stand-in store and discover pages (formats.md section 7). The store is a billing stand-in that
 * answers unpaid: no purchase ever completes and no course is ever added by it.
 */
class Pages {

	private final Data data;

	Pages(Data data) {
		this.data = data;
	}

	void handle(HttpExchange ex, String path) throws Exception {
		Map<String, String> q = StubServer.query(ex);
		String base = StubServer.base(ex);
		String p = path.endsWith("/") && path.length() > 1 ? path.substring(0, path.length() - 1) : path;
		StringBuilder html = new StringBuilder();
		if (p.equals("/store")) {
			catalogue(html, data.user(q.get("cmid")));
		} else if (p.equals("/store/autologin")) {
			catalogue(html, data.userByToken(q.get("token")));
		} else if (p.startsWith("/store/course/")) {
			Data.Course c = data.courses.get(p.substring("/store/course/".length()));
			Data.User u = data.user(q.get("cmid"));
			if (c == null)
				html.append("<p>Course not found.</p>");
			else
				row(html, c, u);
			html.append("<p><a href='").append(base).append("/store/?inapp=yes&cmid=").append(u == null ? "" : u.id)
					.append("'>All courses</a></p>");
		} else if (p.equals("/store/checkout")) {
			html.append("<h3>Payment not completed</h3><p>Billing is not available (unpaid). No course was added.</p>")
					.append("<button onclick=\"if(window.AndroidFunction){AndroidFunction.PostMessage('unpaid');}"
							+ "else{history.back();}\">Back to my courses</button>");
		} else if (p.equals("/discover")) {
			html.append("<p><a href='").append(base).append("/discover/signin'>Sign in</a> | <a href='").append(base)
					.append("/discover/signup'>Sign up</a> | <a href='").append(base)
					.append("/customer/account/logoutSuccess/'>Log out</a></p>");
			catalogue(html, data.user(q.get("cmid")));
		} else if (p.equals("/discover/signin")) {
			signIn(html, q, base);
		} else if (p.equals("/discover/signup")) {
			signUp(html, q, base);
		} else if (p.equals("/customer/account/logoutsuccess")) {
			html.append("<p>You have been logged out.</p>");
		} else {
			StubServer.send(ex, 404, "text/plain", StubServer.bytes("Not found"));
			return;
		}
		page(ex, html);
	}

	private static void page(HttpExchange ex, StringBuilder body) throws Exception {
		String html = "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'>"
				+ "<title>Selvitra courses</title></head><body>" + body + "</body></html>";
		StubServer.send(ex, 200, "text/html; charset=utf-8", StubServer.bytes(html));
	}

	private void catalogue(StringBuilder html, Data.User u) {
		html.append("<h3>Courses</h3>");
		for (Data.Course c : data.courses.values())
			row(html, c, u);
	}

	private void row(StringBuilder html, Data.Course c, Data.User u) {
		html.append("<div><img src='/content/images/").append(c.content).append(".png' width='48' height='48'> <b>")
				.append(StubServer.esc(c.name)).append("</b> <a href='/store/checkout?course=").append(c.id).append("&cmid=")
				.append(u == null ? "" : u.id).append("'>Buy</a></div>");
	}

	private void signIn(StringBuilder html, Map<String, String> q, String base) {
		if (q.containsKey("email")) {
			Data.User u = data.userByEmail(q.get("email"));
			if (u != null && u.password.equals(q.getOrDefault("password", ""))) {
				html.append("<p>Welcome ").append(StubServer.esc(u.first)).append(".</p><p><a href='").append(base)
						.append("/discover?cmpage=login&cmid=").append(u.id).append("&token=").append(data.token(u))
						.append("'>Continue</a></p>");
				return;
			}
			html.append("<p>Invalid email address or password.</p>");
		}
		html.append("<form action='/discover/signin'>Email <input name='email'> Password <input name='password' type='password'>"
				+ " <input type='submit' value='Sign in'></form>");
	}

	private void signUp(StringBuilder html, Map<String, String> q, String base) {
		if (q.containsKey("email")) {
			String email = q.get("email").trim(), first = q.getOrDefault("first", "").trim();
			String password = q.getOrDefault("password", "");
			String error = email.isEmpty() ? "Please enter your email address."
					: password.isEmpty() ? "Please enter your password."
					: first.isEmpty() ? "Please enter your first name."
					: data.userByEmail(email) != null ? "This email address is already registered." : null;
			if (error == null) {
				Data.User u = new Data.User();
				u.email = email;
				u.password = password;
				u.first = first;
				u.last = q.getOrDefault("last", "").trim();
				u.zip = u.phone = u.city = u.state = "";
				Data.College college = data.colleges.values().iterator().next();
				u.college = college.id;
				u.courses.addAll(college.trialCourses);
				data.addUser(u);
				html.append("<p>Account created.</p><p><a href='").append(base).append("/discover?cmpage=register&cmid=")
						.append(u.id).append("&token=").append(data.token(u)).append("'>Continue</a></p>");
				return;
			}
			html.append("<p>").append(error).append("</p>");
		}
		html.append("<form action='/discover/signup'>First name <input name='first'> Last name <input name='last'>"
				+ " Email <input name='email'> Password <input name='password' type='password'>"
				+ " <input type='submit' value='Sign up'></form>");
	}
}
