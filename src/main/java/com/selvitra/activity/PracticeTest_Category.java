/*
 * Shows a dashboard practice item's test summary and its chapter list, then starts a paper of that
 * test. onCreate disables Start and runs GetTestDetailsAsync with the ItemId extra; the task
 * fetches the test's XML in the background, fills the summary and chapter list, stores
 * TestMasterId and only then enables Start. Start sets the shared ids in FlipickStaticData, raises
 * the busy screen and hands off to GetQuestionsFromServer. Errors travel through
 * FlipickStaticData.ThreadMessage.
 */
package com.selvitra.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selvitra.asynctask.GetQuestionsFromServer;
import com.selvitra.config.Assignment;
import com.selvitra.config.FlipickConfig;
import com.selvitra.config.FlipickError;
import com.selvitra.config.FlipickHTTPService;
import com.selvitra.config.FlipickStaticData;
import com.selvitra.config.User;
import com.selvitra.config.XMLParser;
import com.selvitra.custom_view.FlipickTextView;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A practice item of the dashboard's question bank: its test with the chapters it covers. Start
 * builds a paper of the test on the server (GetQuestionsFromServer) and opens it.
 */
public class PracticeTest_Category extends Activity implements View.OnClickListener {
	private View layout_back_navigation, btn_StartTest;
	/**
	 * Set from the server reply before Start is enabled, so onClick always has it.
	 */
	String TestMasterId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!getResources().getBoolean(R.bool.isTablet))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.practicetest_category);
		((FlipickTextView) findViewById(R.id.txt_screen_title)).setText(getIntent().getStringExtra("ItemName"));
		layout_back_navigation = findViewById(R.id.layout_back_navigation);
		btn_StartTest = findViewById(R.id.btn_StartTest);
		layout_back_navigation.setOnClickListener(this);
		btn_StartTest.setOnClickListener(this);
		// Kept off until the details arrive, because Start needs TestMasterId.
		btn_StartTest.setEnabled(false);
		new GetTestDetailsAsync().execute(getIntent().getStringExtra("ItemId"));
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, DashboardActivity.class));
		finish();
		overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
	}

	@Override
	public void onClick(View view) {
		if (view == layout_back_navigation) {
			onBackPressed();
		} else if (view == btn_StartTest) {
			Assignment oAssignment = new Assignment();
			oAssignment.setTestMasterId(TestMasterId);
			oAssignment.getSingleAssignmentFromDB(this, TestMasterId);
			// The shared ids and progress message are set before the busy screen and the question
			// task start, so both find them in place on their first read.
			FlipickStaticData.JobId = TestMasterId;
			FlipickStaticData.CourseID = FlipickStaticData.oStaticCourse.getCourse_id();
			FlipickStaticData.progressMessage = "Loading...";
			FlipickProgressBar.StartProgressBar(this);
			new GetQuestionsFromServer(this, oAssignment, -1).execute();
		}
	}

	/** Fetches the item's test (GetTestDetails) and lists its chapters with their question counts. */
	class GetTestDetailsAsync extends AsyncTask<String, Void, Element> {
		@Override
		protected Element doInBackground(String... params) {
			// Any Throwable, a network or parse failure included, becomes ThreadMessage text and a
			// null result.
			try {
				User oUser = new User(PracticeTest_Category.this);
				oUser.GetUserInfo();
				String url = FlipickConfig.ServiceUrl + "/" + getString(R.string.student_course) + "/"
						+ getString(R.string.get_test_details) + getString(R.string.id) + getString(R.string.equals) + params[0]
						+ "&" + getString(R.string.student_id) + getString(R.string.equals) + oUser.UserId;
				// The reply body is parsed as XML and its root element is handed to onPostExecute.
				return new XMLParser().getDomElement(new FlipickHTTPService().getDashboardList(url)).getDocumentElement();
			} catch (Throwable e) {
				FlipickStaticData.ThreadMessage = e.getMessage() == null ? "An error has occurred." : e.getMessage();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Element details) {
			// A reply whose Status is not Success turns its Message into the error; any error is
			// then shown as a toast and cleared so later tasks start from an empty ThreadMessage.
			if (details != null && !details.getElementsByTagName("Status").item(0).getTextContent().equals("Success"))
				FlipickStaticData.ThreadMessage = details.getElementsByTagName("Message").item(0).getTextContent();
			if (FlipickStaticData.ThreadMessage.length() > 0) {
				FlipickError.DisplayErrorAsToast(PracticeTest_Category.this, FlipickStaticData.ThreadMessage);
				FlipickStaticData.ThreadMessage = "";
				return;
			}
			// Each value is the text of the first element with that tag anywhere under the root;
			// for example TestName Algebra, TotalQuestions 20 and RequiredTimeInMinutes 30 give
			// "Algebra: 20 questions, 30 min".
			TestMasterId = details.getElementsByTagName("TestMasterId").item(0).getTextContent();
			((FlipickTextView) findViewById(R.id.Selected_Subject)).setText(details.getElementsByTagName("TestName").item(0)
					.getTextContent() + ": " + details.getElementsByTagName("TotalQuestions").item(0).getTextContent()
					+ " questions, " + details.getElementsByTagName("RequiredTimeInMinutes").item(0).getTextContent() + " min");
			List<String> rows = new ArrayList<String>();
			NodeList categories = details.getElementsByTagName("Category");
			// Each Category element yields one row such as "Geometry (12 questions)"; with no
			// categories the list stays empty.
			for (int i = 0; i < categories.getLength(); i++) {
				Element category = (Element) categories.item(i);
				rows.add(category.getElementsByTagName("CategoryName").item(0).getTextContent() + " ("
						+ category.getElementsByTagName("QuestionCount").item(0).getTextContent() + " questions)");
			}
			((ListView) findViewById(R.id.category_list))
					.setAdapter(new ArrayAdapter<String>(PracticeTest_Category.this, android.R.layout.simple_list_item_1, rows));
			// Enabled last, so a tap can only come after TestMasterId and the list are in place.
			btn_StartTest.setEnabled(true);
		}
	}
}
