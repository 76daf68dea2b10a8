package com.selvitra.stubserver;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in server data: colleges, courses, tests and seed users read from data/data.xml and
 * data/tests/{id}/mcq.xml, plus the in-memory state (users, papers, submissions, store tokens).
 * Every method that touches state is synchronized.
 */
class Data {

	static class College {
		String id, name, code, courseOption, logo, displayActivationCode, displayStore;
		List<String> courses = new ArrayList<>();
		List<String> trialCourses = new ArrayList<>();
		Element hierarchy;
	}

	static class Course {
		String id, name, type, bookType, language, lrs, previousTopicCompletion, dashboard, assessments,
				inAppName, slides, modified, sdCard;
		/** the course whose book, external content and thumbnail this one shows (itself by default) */
		String content;
		Element element;
	}

	static class Test {
		String id, courseId, type, name;
		File folder;
		Document doc;
		/** question id -> {correct answer, right marks, wrong marks} */
		Map<String, String[]> key = new HashMap<>();
	}

	static class User {
		String id, email, password, first, last, zip, phone, city, state, college;
		/** the user's course ids, in the order the courses were given (none is purchased) */
		Set<String> courses = new LinkedHashSet<>();
		/** course id -> end of the user's access to it (U1 ExpiryDate) */
		Map<String, String> expiry = new HashMap<>();
		Set<String> devices = new HashSet<>();
	}

	static class Paper {
		String id;
		Test test;
		String xml;
		boolean encrypted;
	}

	static class Submission {
		String userId, testId;
		double percentage;
	}

	final File dir;
	String lrsId;
	final Map<String, College> colleges = new LinkedHashMap<>();
	final Map<String, Course> courses = new LinkedHashMap<>();
	final Map<String, Test> tests = new LinkedHashMap<>();
	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, Paper> papers = new HashMap<>();
	private final List<Submission> submissions = new ArrayList<>();
	private final Map<String, String> tokens = new HashMap<>();
	private int nextUser = 1, nextPaper = 1;
	private final Random random = new Random();

	Data(File dir) throws IOException {
		this.dir = dir;
		try {
			Document doc = StubServer.parse(new File(dir, "data.xml"));
			lrsId = ((Element) doc.getElementsByTagName("settings").item(0)).getAttribute("lrsId");
			for (Element e : StubServer.elements(doc, "college")) {
				College c = new College();
				c.id = e.getAttribute("id");
				c.name = e.getAttribute("name");
				c.code = e.getAttribute("code");
				c.courseOption = e.getAttribute("courseOption");
				c.logo = e.getAttribute("logo");
				c.displayActivationCode = e.getAttribute("displayActivationCode");
				c.displayStore = e.getAttribute("displayStore");
				c.trialCourses = list(e.getAttribute("trialCourses"));
				c.hierarchy = e;
				for (Element s : StubServer.elements(e, "semester"))
					c.courses.addAll(list(s.getAttribute("courses")));
				colleges.put(c.id, c);
			}
			for (Element e : StubServer.elements(doc, "course")) {
				Course c = new Course();
				c.element = e;
				c.id = e.getAttribute("id");
				c.name = e.getAttribute("name");
				c.type = e.getAttribute("type");
				c.bookType = e.getAttribute("bookType");
				c.language = e.getAttribute("language");
				c.lrs = e.getAttribute("lrs");
				c.previousTopicCompletion = e.getAttribute("previousTopicCompletion");
				c.dashboard = e.getAttribute("dashboard");
				c.assessments = e.getAttribute("assessments");
				c.inAppName = e.getAttribute("inAppName");
				c.slides = e.getAttribute("slides");
				c.modified = e.getAttribute("modified");
				c.sdCard = e.getAttribute("sdCard");
				c.content = e.hasAttribute("content") ? e.getAttribute("content") : c.id;
				courses.put(c.id, c);
			}
			for (Element e : StubServer.elements(doc, "user")) {
				User u = new User();
				u.id = e.getAttribute("id");
				u.email = e.getAttribute("email");
				u.password = e.getAttribute("password");
				u.first = e.getAttribute("first");
				u.last = e.getAttribute("last");
				u.zip = e.getAttribute("zip");
				u.phone = e.getAttribute("phone");
				u.city = e.getAttribute("city");
				u.state = e.getAttribute("state");
				u.college = e.getAttribute("college");
				u.courses.addAll(list(e.getAttribute("courses")));
				for (String c : list(e.getAttribute("expiry")))
					u.expiry.put(c.substring(0, c.indexOf('=')), c.substring(c.indexOf('=') + 1));
				users.put(u.id, u);
				nextUser = Math.max(nextUser, Integer.parseInt(u.id) + 1);
			}
			File[] folders = new File(dir, "tests").listFiles();
			if (folders != null) {
				java.util.Arrays.sort(folders);
				for (File f : folders) {
					if (!new File(f, "mcq.xml").isFile())
						continue;
					Test t = new Test();
					t.folder = f;
					t.doc = StubServer.parse(new File(f, "mcq.xml"));
					trim(t.doc.getDocumentElement());
					t.id = StubServer.text(t.doc, "TestMasterId");
					t.courseId = StubServer.text(t.doc, "CourseId");
					t.type = StubServer.text(t.doc, "TestType");
					t.name = StubServer.text(t.doc, "TestName");
					for (Element section : StubServer.elements(t.doc, "Section")) {
						String right = StubServer.text(section, "RightAnswerMarks");
						String wrong = StubServer.text(section, "WrongAnswerMarks");
						for (Element q : StubServer.elements(section, "Question"))
							t.key.put(StubServer.text(q, "QuestionId"),
									new String[] { StubServer.text(q, "CorrectAnswer"), right, wrong });
					}
					tests.put(t.id, t);
				}
			}
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("Cannot read the stand-in data in " + dir + ": " + e, e);
		}
	}

	/** Drops the layout whitespace between elements, so a paper is written on one line. */
	private static void trim(Node node) {
		Node next;
		for (Node n = node.getFirstChild(); n != null; n = next) {
			next = n.getNextSibling();
			if (n.getNodeType() == Node.TEXT_NODE && n.getTextContent().trim().isEmpty() && node.getChildNodes().getLength() > 1)
				node.removeChild(n);
			else
				trim(n);
		}
	}

	static List<String> list(String csv) {
		List<String> out = new ArrayList<>();
		for (String s : csv.split(","))
			if (!s.trim().isEmpty())
				out.add(s.trim());
		return out;
	}

	static String date(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(millis));
	}

	/** Newest file time under f (0 when f does not exist). */
	static long newest(File f) {
		if (!f.isDirectory())
			return f.lastModified();
		long max = 0;
		File[] files = f.listFiles();
		if (files != null)
			for (File c : files)
				max = Math.max(max, newest(c));
		return max;
	}

	College collegeByCode(String code) {
		for (College c : colleges.values())
			if (c.code.equalsIgnoreCase(code.trim()))
				return c;
		return null;
	}

	List<Test> testsOf(String courseId) {
		List<Test> out = new ArrayList<>();
		for (Test t : tests.values())
			if (t.courseId.equals(courseId))
				out.add(t);
		return out;
	}

	// ---------------------------------------------------------------- users

	synchronized User user(String id) {
		return id == null ? null : users.get(id.trim());
	}

	synchronized User userByEmail(String email) {
		for (User u : users.values())
			if (u.email.equalsIgnoreCase(email.trim()))
				return u;
		return null;
	}

	synchronized User addUser(User u) {
		u.id = String.valueOf(nextUser++);
		users.put(u.id, u);
		return u;
	}

	/** Gives the user the college's hierarchy courses (not purchased); returns how many were new. */
	synchronized int redeem(User u, College c) {
		int added = 0;
		for (String id : c.courses)
			if (u.courses.add(id))
				added++;
		return added;
	}

	synchronized String token(User u) {
		String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
		tokens.put(token, u.id);
		return token;
	}

	synchronized User userByToken(String token) {
		return token == null ? null : user(tokens.get(token));
	}

	synchronized void dropTokens(User u) {
		tokens.values().removeIf(id -> id.equals(u.id));
	}

	// ---------------------------------------------------------------- papers and submissions

	/** Builds a paper of test t: all its questions, passages and questions shuffled. Null when it has none. */
	synchronized Paper newPaper(Test t, boolean encrypted) throws Exception {
		Document doc = (Document) t.doc.cloneNode(true);
		while (doc.getFirstChild() != doc.getDocumentElement()) // the data file's leading comment
			doc.removeChild(doc.getFirstChild());
		int sections = 0;
		for (Element section : StubServer.elements(doc, "Section")) {
			Node passages = section.getElementsByTagName("Passages").item(0);
			for (Element passage : StubServer.elements(section, "Passage")) {
				Node questions = passage.getElementsByTagName("Questions").item(0);
				List<Element> qs = StubServer.elements(passage, "Question");
				if (qs.isEmpty()) {
					passages.removeChild(passage);
					continue;
				}
				Collections.shuffle(qs, random);
				for (Element q : qs)
					questions.appendChild(q);
			}
			List<Element> ps = StubServer.elements(section, "Passage");
			if (ps.isEmpty()) {
				section.getParentNode().removeChild(section);
				continue;
			}
			sections++;
			Collections.shuffle(ps, random);
			for (Element p : ps)
				passages.appendChild(p);
		}
		if (sections == 0)
			return null;
		Element root = doc.getDocumentElement();
		set(doc, root, "IsMultiSection", sections > 1 ? "1" : "0");
		Paper p = new Paper();
		p.id = "P" + nextPaper++;
		set(doc, root, "PaperId", p.id);
		p.test = t;
		p.encrypted = encrypted;
		p.xml = StubServer.serialize(doc);
		papers.put(p.id, p);
		return p;
	}

	private static void set(Document doc, Element root, String tag, String value) {
		Node n = root.getElementsByTagName(tag).item(0);
		if (n == null) {
			n = doc.createElement(tag);
			root.insertBefore(n, root.getElementsByTagName("Sections").item(0));
		}
		n.setTextContent(value);
	}

	synchronized Paper paper(String id) {
		return papers.get(id);
	}

	synchronized void addSubmission(String userId, String testId, double percentage) {
		Submission s = new Submission();
		s.userId = userId;
		s.testId = testId;
		s.percentage = percentage;
		submissions.add(s);
	}

	/** The user's submissions of a test, oldest first. */
	synchronized List<Submission> submissions(String userId, String testId) {
		List<Submission> out = new ArrayList<>();
		for (Submission s : submissions)
			if (s.testId.equals(testId) && (userId == null || s.userId.equals(userId)))
				out.add(s);
		return out;
	}

	/** user id -> best percentage in the test, for every user who submitted it. */
	synchronized Map<String, Double> best(String testId) {
		Map<String, Double> best = new LinkedHashMap<>();
		for (Submission s : submissions)
			if (s.testId.equals(testId))
				best.merge(s.userId, s.percentage, Math::max);
		return best;
	}

	/** RowTransposition encryption of a test package's mcq file (formats.md 4.4): key 4312567. */
	static String encrypt(String plain) {
		int[] order = { 2, 3, 1, 0, 4, 5, 6 };
		String p = plain.replace("\r\n", " ").replace('\r', ' ').replace('\n', ' ');
		int rows = (p.length() + 6) / 7;
		StringBuilder padded = new StringBuilder(p);
		while (padded.length() < rows * 7)
			padded.append(' ');
		StringBuilder out = new StringBuilder();
		for (int col : order)
			for (int r = 0; r < rows; r++)
				out.append(padded.charAt(r * 7 + col));
		return out.toString();
	}
}
