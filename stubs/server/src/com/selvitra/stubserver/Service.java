package com.selvitra.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the app's /Service web API (formats.md section 3): users, colleges, course and test
 * lists, dashboards, test papers, submissions and performance, answered in the XML the app parses.
 */
class Service {

	private final Data data;

	Service(Data data) {
		this.data = data;
	}

	/** A failure that becomes the Error envelope of the answer. */
	static class Failure extends Exception {
		private static final long serialVersionUID = 1L;

		Failure(String message) {
			super(message);
		}
	}

	void handle(HttpExchange ex, String path) throws Exception {
		String[] seg = path.split("/");
		String route = seg[0].toLowerCase() + "/" + (seg.length > 1 ? seg[1].toLowerCase() : "");
		String arg = seg.length > 2 ? seg[2] : "";
		Map<String, String> q = StubServer.query(ex);
		String base = StubServer.base(ex);
		String root = seg.length > 1 ? seg[1] + "Response" : "Response";
		if (route.equals("questions/randomquestion") || route.equals("questions/getquestions")) {
			xml(ex, 200, "<string>" + StubServer.esc(paper(arg, q, base)) + "</string>");
			return;
		}
		if (route.startsWith("studentcourse/studentoverallperformance")) {
			StubServer.send(ex, 200, "text/html; charset=utf-8", StubServer.bytes(performancePage(q, route.endsWith("qbank"))));
			return;
		}
		StringBuilder out = new StringBuilder();
		String message;
		try {
			switch (route) {
			case "user/registeruser": message = register(StubServer.parse(StubServer.body(ex)), out); break;
			case "user/authenticateuser": message = signIn(StubServer.parse(StubServer.body(ex)), out); break;
			case "user/deregisteruserdevice": message = deregister(StubServer.parse(StubServer.body(ex))); break;
			case "user/forgotpassword": message = forgotPassword(q.getOrDefault("email", "")); break;
			case "user/assignactivationcodecoursestouser": message = redeem(arg, q.getOrDefault("activationcode", "")); break;
			case "college/getcollegehierarchies": message = hierarchy(q, out); break;
			case "college/getusercollege": message = userCollege(q, base, out); break;
			case "studentcourse/getstudentcourselist": message = courseList(q, base, out); break;
			case "studentcourse/getstudentcoursetestlist": message = testList(q, out); break;
			case "studentcourse/getdashboardlist": message = dashboard(q, out); break;
			case "studentcourse/gettestdetails": message = testDetails(q, out); break;
			case "questions/submitanswers": message = submit(StubServer.parse(StubServer.body(ex)), out); break;
			default:
				xml(ex, 404, "<Response>" + error("Failure", "Unknown service: /Service/" + path) + "</Response>");
				return;
			}
		} catch (Failure f) {
			xml(ex, 200, "<" + root + ">" + error("Failure", f.getMessage()) + "</" + root + ">");
			return;
		}
		xml(ex, 200, "<" + root + ">" + error("Success", message) + out + "</" + root + ">");
	}

	private static void xml(HttpExchange ex, int code, String body) throws Exception {
		StubServer.send(ex, code, "text/xml; charset=utf-8", StubServer.bytes(body));
	}

	private static String error(String status, String message) {
		return "<Error><Status>" + status + "</Status><Message>" + StubServer.esc(message) + "</Message></Error>";
	}

	/** Appends tag with text; a null or empty value omits the element (optional fields). */
	private static void el(StringBuilder out, String tag, String value) {
		if (value != null && !value.isEmpty())
			out.append('<').append(tag).append('>').append(StubServer.esc(value)).append("</").append(tag).append('>');
	}

	private static void check(boolean ok, String message) throws Failure {
		if (!ok)
			throw new Failure(message);
	}

	private Data.User user(String id) throws Failure {
		Data.User u = data.user(id);
		check(u != null, "User not found.");
		return u;
	}

	private Data.Course ownedCourse(Data.User u, String courseId) throws Failure {
		Data.Course c = data.courses.get(courseId == null ? "" : courseId.trim());
		check(c != null && u.courses.contains(c.id), "Course not assigned to this student.");
		return c;
	}

	// ---------------------------------------------------------------- users

	private String register(Document d, StringBuilder out) throws Failure {
		String email = StubServer.text(d, "Email"), password = StubServer.text(d, "Password");
		check(!email.isEmpty(), "Please enter your email address.");
		check(!password.isEmpty(), "Please enter your password.");
		check(!StubServer.text(d, "FirstName").isEmpty(), "Please enter your first name.");
		check(data.userByEmail(email) == null, "This email address is already registered.");
		String code = StubServer.text(d, "ActivationCode");
		Data.College college = code.isEmpty() ? data.colleges.get(StubServer.text(d, "CollegeId")) : data.collegeByCode(code);
		check(college != null, code.isEmpty() ? "College not found." : "Invalid activation code.");
		Data.User u = new Data.User();
		u.email = email;
		u.password = password;
		u.first = StubServer.text(d, "FirstName");
		u.last = StubServer.text(d, "LastName");
		u.zip = StubServer.text(d, "Zip");
		u.phone = StubServer.text(d, "Telephone");
		u.city = StubServer.text(d, "City");
		u.state = StubServer.text(d, "State");
		u.college = college.id;
		if (!StubServer.text(d, "DeviceId").isEmpty())
			u.devices.add(StubServer.text(d, "DeviceId"));
		if (code.isEmpty())
			u.courses.addAll(college.trialCourses);
		data.addUser(u);
		if (!code.isEmpty())
			data.redeem(u, college);
		el(out, "UserId", u.id);
		return "User registered.";
	}

	private String signIn(Document d, StringBuilder out) throws Failure {
		String email = StubServer.text(d, "Email");
		check(!email.isEmpty(), "Please enter your email address.");
		Data.User u = data.userByEmail(email);
		check(u != null && u.password.equals(StubServer.text(d, "Password")), "Invalid email address or password.");
		synchronized (data) {
			if (!StubServer.text(d, "DeviceId").isEmpty())
				u.devices.add(StubServer.text(d, "DeviceId"));
		}
		el(out, "UserId", u.id);
		el(out, "Email", u.email);
		el(out, "Password", u.password);
		for (String[] f : new String[][] { { "FirstName", u.first }, { "LastName", u.last }, { "Zip", u.zip },
				{ "Telephone", u.phone }, { "StudentType", "T" } }) // always present, empty keeps the app's value; every user is a trial user
			out.append('<').append(f[0]).append('>').append(StubServer.esc(f[1])).append("</").append(f[0]).append('>');
		return "Signed in.";
	}

	private String deregister(Document d) throws Failure {
		Data.User u = user(StubServer.text(d, "UserId"));
		String device = StubServer.text(d, "DeviceId");
		check(!device.isEmpty(), "Device id is missing.");
		synchronized (data) {
			u.devices.remove(device);
		}
		data.dropTokens(u);
		return "Device de-registered.";
	}

	private String forgotPassword(String email) throws Failure {
		check(!email.trim().isEmpty(), "Please enter your email address.");
		Data.User u = data.userByEmail(email);
		check(u != null, "This email address is not registered.");
		return "Your password has been sent to " + u.email + ".";
	}

	private String redeem(String userId, String code) throws Failure {
		Data.User u = user(userId);
		check(!code.trim().isEmpty(), "Please enter your activation code.");
		Data.College c = data.collegeByCode(code);
		check(c != null, "Invalid activation code.");
		return data.redeem(u, c) + " course(s) added.";
	}

	// ---------------------------------------------------------------- colleges

	private String hierarchy(Map<String, String> q, StringBuilder out) throws Failure {
		Data.College c;
		if (q.containsKey("activationcode")) {
			c = data.collegeByCode(q.get("activationcode"));
			check(c != null, "Invalid activation code.");
		} else {
			c = data.colleges.get(q.getOrDefault("collegeid", "").trim());
			check(c != null, "College not found.");
		}
		out.append("<CollegeHierarchy>");
		el(out, "CollegeId", c.id);
		el(out, "CollegeName", c.name);
		el(out, "CourseOption", c.courseOption);
		String[][] levels = { { "level", "LevelUniversities", "LevelId", "LevelName" },
				{ "university", "UniversityDisciplines", "UniversityId", "UniversityName" },
				{ "discipline", "DisciplineExams", "DisciplineId", "DisciplineName" },
				{ "exam", "ExamSemesters", "ExamId", "ExamName" },
				{ "semester", "SemesterCourses", "SemesterId", "SemesterName" } };
		hierarchyLevel(c, c.hierarchy, levels, 0, out);
		out.append("</CollegeHierarchy>");
		return "College found.";
	}

	private void hierarchyLevel(Data.College c, Element parent, String[][] levels, int depth, StringBuilder out) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element) || !((Element) n).getTagName().equals(levels[depth][0]))
				continue;
			Element e = (Element) n;
			out.append('<').append(levels[depth][1]).append('>');
			el(out, levels[depth][2], e.getAttribute("id"));
			el(out, levels[depth][3], e.getAttribute("name"));
			if (depth + 1 < levels.length) {
				hierarchyLevel(c, e, levels, depth + 1, out);
			} else {
				for (String id : Data.list(e.getAttribute("courses"))) {
					out.append("<Course>");
					el(out, "CourseId", id);
					el(out, "CourseName", data.courses.get(id).name);
					el(out, "CollegeCourseId", c.id);
					out.append("</Course>");
				}
			}
			out.append("</").append(levels[depth][1]).append('>');
		}
	}

	private String userCollege(Map<String, String> q, String base, StringBuilder out) throws Failure {
		Data.User u = user(q.get("studentid"));
		Data.College c = data.colleges.get(u.college);
		check(c != null, "College not found.");
		el(out, "CollegeId", c.id);
		el(out, "CollegeName", c.name);
		el(out, "CollegeThumbnail", base + "/content/" + c.logo);
		return "College found.";
	}

	// ---------------------------------------------------------------- courses, tests, dashboard

	private String courseList(Map<String, String> q, String base, StringBuilder out) throws Failure {
		Data.User u = user(q.get("studentid"));
		Data.College college = data.colleges.get(u.college);
		out.append("<Settings>");
		el(out, "LRSURL", base + "/lrs/");
		el(out, "LRSID", data.lrsId);
		el(out, "DisplayActivationCode", college == null ? "N" : college.displayActivationCode);
		el(out, "DisplayStore", college == null ? "N" : college.displayStore);
		out.append("</Settings>");
		List<String> owned;
		synchronized (data) {
			owned = new ArrayList<>(u.courses);
		}
		File content = new File(data.dir, "content");
		for (String id : owned) {
			Data.Course c = data.courses.get(id);
			if (c == null)
				continue;
			File book = new File(content, c.content + "/book"), external = new File(content, c.content + "/external");
			File thumb = new File(content, "images/" + c.content + ".png");
			long packageTime = Math.max(Data.newest(book), Data.newest(external));
			out.append("<StudentCourse>");
			el(out, "CourseId", c.id);
			el(out, "CourseName", c.name);
			el(out, "CourseType", c.type);
			el(out, "BookType", c.bookType);
			el(out, "LanguageCode", c.language);
			el(out, "LrsCompletion", c.lrs);
			el(out, "PreviousTopicCompletion", c.previousTopicCompletion);
			el(out, "IsCoursePurchased", "false"); // the stand-in is also the billing stand-in: never paid
			el(out, "IsDashboard", c.dashboard);
			el(out, "IsAssesmentsPresent", c.assessments);
			el(out, "InAppPurchaseName", c.inAppName);
			el(out, "TotalSlideCount", c.slides);
			el(out, "CourseThumbUrl", base + "/content/images/" + c.content + ".png");
			el(out, "EpubUrl", book.isDirectory() ? base + "/content/" + c.content + "/book.zip" : null);
			el(out, "ExternalContentUrl", external.isDirectory() ? base + "/content/" + c.content + "/external.zip" : null);
			el(out, "ParentViewPageURL", base + "/store/course/" + c.id);
			el(out, "ModifiedDate", c.modified);
			el(out, "ThumbnailModifiedDate", thumb.isFile() ? Data.date(thumb.lastModified()) : c.modified);
			el(out, "EpubModifiedDate", packageTime > 0 ? Data.date(packageTime) : c.modified);
			el(out, "ExpiryDate", u.expiry.get(c.id));
			el(out, "LocalContentFromSDCard", c.sdCard);
			out.append("</StudentCourse>");
		}
		return owned.size() + " course(s).";
	}

	private static final String[] TEST_FIELDS = { "TestMasterId", "CourseId", "TestName", "TestType", "TestOccurrence",
			"StartDate", "EndDate", "StartTime", "EndTime", "Professor", "RequiredTimeInMinutes", "IsMultiSection",
			"Visible", "DisplayAnswerSheet" };

	private String testList(Map<String, String> q, StringBuilder out) throws Failure {
		Data.User u = user(q.get("studentid"));
		String only = q.getOrDefault("courseid", "").trim();
		int n = 0;
		for (Data.Test t : data.tests.values()) {
			if (!u.courses.contains(t.courseId) || (!only.isEmpty() && !only.equals(t.courseId)))
				continue;
			out.append("<StudentTest>");
			for (String f : TEST_FIELDS)
				el(out, f, StubServer.text(t.doc, f));
			out.append("</StudentTest>");
			n++;
		}
		return n + " test(s).";
	}

	private String dashboard(Map<String, String> q, StringBuilder out) throws Failure {
		Data.User u = user(q.get("studentid"));
		Data.Course c = ownedCourse(u, q.get("courseid"));
		check(c.dashboard.equalsIgnoreCase("Y"), "This course has no dashboard.");
		el(out, "CourseId", c.id);
		StringBuilder items = new StringBuilder(), tests = new StringBuilder();
		out.append("<DashboardList>");
		for (Element g : StubServer.elements(c.element, "group")) {
			out.append("<Dashboard>");
			el(out, "DashboardGroupId", g.getAttribute("id"));
			el(out, "DashboardAlias", g.getAttribute("alias"));
			el(out, "DashboardType", g.getAttribute("type"));
			el(out, "DashboardInfo", g.getAttribute("info"));
			el(out, "DashboardIconUrl", g.getAttribute("icon"));
			el(out, "DashboardEpubUrl", g.getAttribute("epub"));
			out.append("</Dashboard>");
			for (Element i : StubServer.elements(g, "item")) {
				items.append("<Item>");
				el(items, "GroupId", g.getAttribute("id"));
				el(items, "ItemId", i.getAttribute("id"));
				el(items, "ItemAlias", i.getAttribute("alias"));
				el(items, "ItemType", i.getAttribute("type"));
				el(items, "ItemInfo", i.getAttribute("info"));
				el(items, "ItemIconUrl", i.getAttribute("icon"));
				items.append("</Item>");
			}
			for (String id : Data.list(g.getAttribute("tests"))) {
				Data.Test t = data.tests.get(id);
				tests.append("<Test>");
				el(tests, "GroupId", g.getAttribute("id"));
				for (String f : new String[] { "TestMasterId", "TestName", "TestType", "StartDate", "EndDate" })
					el(tests, f, StubServer.text(t.doc, f));
				tests.append("</Test>");
			}
		}
		out.append("</DashboardList><ItemList>").append(items).append("</ItemList><TestList>").append(tests).append("</TestList>");
		return "Dashboard found.";
	}

	// ---------------------------------------------------------------- practice-test builder

	private Element item(String itemId) throws Failure {
		for (Data.Course c : data.courses.values())
			for (Element i : StubServer.elements(c.element, "item"))
				if (i.getAttribute("id").equals(itemId))
					return i;
		throw new Failure("Item not found.");
	}

	private String testDetails(Map<String, String> q, StringBuilder out) throws Failure {
		Data.User u = user(q.get("studentid"));
		Element item = item(q.getOrDefault("id", "").trim());
		Data.Test t = data.tests.get(item.getAttribute("test"));
		ownedCourse(u, t.courseId);
		el(out, "TestMasterId", t.id);
		el(out, "TestName", t.name);
		el(out, "RequiredTimeInMinutes", StubServer.text(t.doc, "RequiredTimeInMinutes"));
		el(out, "TotalQuestions", String.valueOf(t.key.size()));
		for (Element s : StubServer.elements(t.doc, "Section")) {
			out.append("<Category>");
			el(out, "CategoryName", StubServer.text(s, "SectionName"));
			el(out, "QuestionCount", String.valueOf(StubServer.elements(s, "Question").size()));
			out.append("</Category>");
		}
		return "Test found.";
	}

	/** C7 / U6: builds a paper and returns its zip URL, or the "no questions" text. */
	private String paper(String testId, Map<String, String> q, String base) throws Exception {
		Data.Test t = data.tests.get(testId.trim());
		Data.Paper p = t == null ? null : data.newPaper(t, "true".equalsIgnoreCase(q.get("isencrypted")));
		return p == null ? "No questions found for the test." : base + "/papers/" + p.id + ".zip";
	}

	// ---------------------------------------------------------------- submissions and performance

	private String submit(Document d, StringBuilder out) throws Failure {
		Data.User u = user(StubServer.text(d, "UserId"));
		Data.Test t = data.tests.get(StubServer.text(d, "TestMasterId"));
		check(t != null, "Test not found.");
		List<Element> answers = StubServer.elements(d, "Answer");
		check(!answers.isEmpty(), "No answers were submitted.");
		double marks = 0, total = 0;
		for (Element a : answers) {
			String[] key = t.key.get(StubServer.text(a, "QuestionId"));
			check(key != null, "Unknown question " + StubServer.text(a, "QuestionId") + ".");
			total += Double.parseDouble(key[1]);
			// As the app counts them: an answer stands once saved with Next (SAVENEXT).
			String answer = StubServer.text(a, "Action").equalsIgnoreCase("SAVENEXT") ? StubServer.text(a, "AttemptedAnswer") : "";
			if (answer.equalsIgnoreCase(key[0]))
				marks += Double.parseDouble(key[1]);
			else if (!answer.isEmpty())
				marks -= Double.parseDouble(key[2]);
		}
		double percentage = total == 0 ? 0 : marks * 100 / total;
		String time = StubServer.text(d, "TotalTimeTaken").isEmpty() ? "00:00:00" : StubServer.text(d, "TotalTimeTaken");
		data.addSubmission(u.id, t.id, percentage);
		Map<String, Double> best = data.best(t.id);
		double mine = best.get(u.id);
		int[] city = rank(best, mine, x -> x.city.equalsIgnoreCase(nz(u.city)));
		int[] state = rank(best, mine, x -> x.state.equalsIgnoreCase(nz(u.state)));
		int[] nation = rank(best, mine, x -> true);
		int notAbove = 0;
		for (double b : best.values())
			if (b <= mine)
				notAbove++;
		el(out, "Percentage", num(percentage));
		el(out, "CityRank", String.valueOf(city[0]));
		el(out, "CityTotalRank", String.valueOf(city[1]));
		el(out, "StateRank", String.valueOf(state[0]));
		el(out, "StateTotalRank", String.valueOf(state[1]));
		el(out, "NationalRank", String.valueOf(nation[0]));
		el(out, "NationalTotalRank", String.valueOf(nation[1]));
		el(out, "Percentile", num(notAbove * 100.0 / best.size()));
		el(out, "TotalTimeTaken", time);
		return "Your answers were submitted.";
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}

	private static String num(double d) {
		return String.format(Locale.ROOT, "%.2f", d);
	}

	/** {rank, group size} of a best score among the users of best that match group. */
	private int[] rank(Map<String, Double> best, double mine, java.util.function.Predicate<Data.User> group) {
		int above = 0, size = 0;
		for (Map.Entry<String, Double> e : best.entrySet()) {
			Data.User x = data.user(e.getKey());
			if (x == null || !group.test(x))
				continue;
			size++;
			if (e.getValue() > mine)
				above++;
		}
		return new int[] { above + 1, size };
	}

	private static boolean isQBank(Data.Test t) {
		return t.type.equalsIgnoreCase("PracticeTest") || t.type.equalsIgnoreCase("TestYourSelf")
				|| t.type.equalsIgnoreCase("ExamPattern");
	}

	/** One row per test of the course and kind: {name, attempts, best, average, last, rank, students}. */
	private List<String[]> performanceRows(Data.User u, Data.Course c, boolean qbank) {
		List<String[]> rows = new ArrayList<>();
		for (Data.Test t : data.testsOf(c.id)) {
			if (isQBank(t) != qbank)
				continue;
			List<Data.Submission> mine = data.submissions(u.id, t.id);
			Map<String, Double> best = data.best(t.id);
			double sum = 0, top = 0;
			for (Data.Submission s : mine) {
				sum += s.percentage;
				top = Math.max(top, s.percentage);
			}
			boolean any = !mine.isEmpty();
			rows.add(new String[] { t.name, String.valueOf(mine.size()), num(any ? top : 0),
					num(any ? sum / mine.size() : 0), num(any ? mine.get(mine.size() - 1).percentage : 0),
					String.valueOf(any ? rank(best, top, x -> true)[0] : 0), String.valueOf(best.size()) });
		}
		return rows;
	}

	private String performancePage(Map<String, String> q, boolean qbank) {
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset='utf-8'>"
				+ "<meta name='viewport' content='width=device-width'><title>Overall performance</title></head><body>");
		Data.User u = data.user(q.get("studentid"));
		Data.Course c = data.courses.get(q.getOrDefault("courseid", "").trim());
		if (u == null || c == null || !u.courses.contains(c.id)) {
			html.append("<p>").append(u == null ? "User not found." : "Course not assigned to this student.").append("</p>");
		} else {
			html.append("<h3>").append(StubServer.esc(c.name)).append(qbank ? ": Question bank" : ": Mock tests").append("</h3>");
			html.append("<table border='1'><tr><th>Test</th><th>Attempts</th><th>Best %</th><th>Average %</th>"
					+ "<th>Last %</th><th>Rank</th><th>Students</th></tr>");
			for (String[] row : performanceRows(u, c, qbank)) {
				html.append("<tr>");
				for (String cell : row)
					html.append("<td>").append(StubServer.esc(cell)).append("</td>");
				html.append("</tr>");
			}
			html.append("</table>");
		}
		return html.append("</body></html>").toString();
	}
}
