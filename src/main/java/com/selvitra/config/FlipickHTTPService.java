package com.selvitra.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The app's calls to its web service: XML posted or fetched, the answer's body returned as text. */
public class FlipickHTTPService {
	public String SignInService(String RequestXML, String Url) throws Exception {
		return Request(Url, RequestXML, "text/xml; charset=utf-8");
	}

	public String PostRequest(String RequestXML, String Url) throws Exception {
		return Request(Url, RequestXML, "text/xml; charset=utf-8");
	}

	public String DeregisterUser(String RequestXML, String Url) throws Exception {
		return Request(Url, RequestXML, "text/xml; charset=utf-8");
	}

	/** ServicePath is relative to the service, e.g. "/College/GetCollegeHierarchies?CollegeId=1". */
	public String GetCollegeHierarchies(String ServicePath) throws Exception {
		return Request(FlipickConfig.ServiceUrl + ServicePath, null, null);
	}

	public String GetCollegeInfo(String Url) throws Exception {
		return Request(Url, null, null);
	}

	public String GetCourseList(String Url) throws Exception {
		return Request(Url, null, null);
	}

	public String getDashboardList(String Url) throws Exception {
		return Request(Url, null, null);
	}

	/** A GET, or a POST of the body when there is one. An HTTP error status throws. */
	static String Request(String Url, String RequestXML, String ContentType) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(Url).openConnection();
		try {
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(60000);
			if (RequestXML != null) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", ContentType);
				OutputStream output = connection.getOutputStream();
				try {
					output.write(RequestXML.getBytes("UTF-8"));
				} finally {
					output.close();
				}
			}
			if (connection.getResponseCode() >= 400)
				throw new IOException("HTTP " + connection.getResponseCode() + " " + Url);
			InputStream input = connection.getInputStream();
			try {
				return FlipickIO.ReadStream(input);
			} finally {
				input.close();
			}
		} finally {
			connection.disconnect();
		}
	}
}
