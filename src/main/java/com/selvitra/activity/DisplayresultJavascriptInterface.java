/*
 * Feeds a test result dashboard page through a JavaScript bridge. It builds a JSON summary from
 * the first test history row for the current course and the shared test history id, plus static
 * totals, and renders per-section HTML rows. Navigation and error actions are forwarded to
 * ResultDashboardActivity. Shared state comes from FlipickStaticData's current assignment and
 * course. sectionInfoObj is assigned only by GetSectionInfoTable and read by GetSectioninfo, so
 * the table must be requested before the section totals.
 */
package com.selvitra.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.selvitra.config.Assignment;
import com.selvitra.config.FlipickError;
import com.selvitra.config.FlipickStaticData;
import com.selvitra.config.TestHistory;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public  class DisplayresultJavascriptInterface extends Activity
{
	JSONObject sectionInfoObj;
	Activity objResultDashboardActivity;
	public static String KEY_CITY_RANK="city_rank";
	public static String KEY_CITY_STUDENTS="city_students";
	public static String KEY_NATIONAL_RANK="national_rank";
	public static String KEY_NATIONAL_STUDENTS="national_students";
	public static String KEY_STATE_RANK="state_rank";
	public static String KEY_STATE_STUDENTS="state_students";
	public static String KEY_TOTAL_PERCENTILE="total_percentile";
	public static String KEY_DISPLAY_SECTION_INFO="display_section_info";
	public static String KEY_DISPLAY_RESULT_INFO_ARRAY="dispaly_summary_array";
	public static String KEY_TOTAL_QUESTION="total_question";
	public static String KEY_TOTAL_MARKS="total_marks";
	public static String KEY_TIME_TAKEN="time_taken";
	
	
	DisplayresultJavascriptInterface(Activity oResultDashboardActivity)
	{
		objResultDashboardActivity=oResultDashboardActivity;
	}
	
	
	@JavascriptInterface
	public String  DisplayResultSummary() throws JSONException
	{
	
		
		TestHistory oTestHistory1=new TestHistory();
		// A null duration becomes empty; "45 min" becomes " 45 " here and is trimmed to "45" when
		// stored as KEY_TOTAL_TIME.
		String Duration=FlipickStaticData.oAssignment.getDuration();
		if(Duration==null)
			Duration="";
		if(Duration.contains("min"))
		{
			Duration=Duration.replace("min", "");
		}
		List objlist= oTestHistory1.getListOfTestHistory(objResultDashboardActivity, FlipickStaticData.oStaticCourse.getCourse_id(), Assignment.testHistoryID);
		// Only the first history entry is used; an empty list makes get(0) throw
		// IndexOutOfBoundsException.
		oTestHistory1= (TestHistory) objlist.get(0);
		JSONObject jsonObject = new JSONObject();
		
		// A missing city, national or state rank, state student total or percentile defaults to
		// "0", and a missing time taken defaults to "00:00:00".
		if(oTestHistory1.getCityrank()!=null)
		{
		   jsonObject.put("KEY_CITY_RANK",oTestHistory1.getCityrank());	
		}else
		{
			
			jsonObject.put("KEY_CITY_RANK","0");	
		}
	
		   // There is no null check here; Android's JSONObject.put with a null value removes the
		   // key, so the city and national student totals can be absent.
		   jsonObject.put("KEY_CITY_STUDENTS",oTestHistory1.getCitytotalrank());
		 if(oTestHistory1.getNationalrank()!=null)
			{
		   jsonObject.put("KEY_NATIONAL_RANK",oTestHistory1.getNationalrank());
			}else
			{
				jsonObject.put("KEY_NATIONAL_RANK","0");
			}
		   jsonObject.put("KEY_NATIONAL_STUDENTS",oTestHistory1.getNationaltotalrank());
		   if(oTestHistory1.getStaterank()!=null)
		   {
		   jsonObject.put("KEY_STATE_RANK",oTestHistory1.getStaterank());
		   }else
		   {
			   jsonObject.put("KEY_STATE_RANK","0");
		   }
		   if(oTestHistory1.getStatetotalrank()!=null)
		   {
			   jsonObject.put("KEY_STATE_STUDENTS",oTestHistory1.getStatetotalrank());
		   }else
		   {
			   jsonObject.put("KEY_STATE_STUDENTS","0");
		   }
		   if(oTestHistory1.getValue()!=null)
		   {
			   jsonObject.put("KEY_TOTAL_PERCENTILE",oTestHistory1.getValue());  
		   }else
		   {
			   jsonObject.put("KEY_TOTAL_PERCENTILE","0");  
		   }
		   jsonObject.put("KEY_TOTAL_QUESTION",FlipickStaticData.totalNo_of_Question);
		   jsonObject.put("KEY_TOTAL_MARKS", FlipickStaticData.total_marks);
		   jsonObject.put("KEY_TEST_TYPE",FlipickStaticData.oAssignment.getTestType());
		   jsonObject.put("KEY_TOTAL_TIME",Duration.trim());
		   if(oTestHistory1.getTotaltimetaken()!=null)
		   {
		     jsonObject.put("KEY_TIME_TAKEN",oTestHistory1.getTotaltimetaken());
		   }else
		   {
			   jsonObject.put("KEY_TIME_TAKEN","00:00:00");
		   }
		     // The summary goes to the assignment's DisplayAnsInfo together with the activity, and
		     // that result's string is what the page receives.
		     return FlipickStaticData.oAssignment.DisplayAnsInfo(jsonObject,objResultDashboardActivity).toString();
	}

	/**
	 * Uses sectionInfoObj from the last GetSectionInfoTable call. Total marks are rounded with
	 * "%.0f", so "37.6" becomes "38"; the two percentage parts are copied as given.
	 */
	@JavascriptInterface
	public String GetSectioninfo() throws Exception
	{
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("total_marks_per_section", String.format("%.0f",Float.parseFloat(sectionInfoObj.getString("total_marks_per_section"))));
		jsonObject.put("total_percentage_before_point", sectionInfoObj.getString("total_percentage_before_point"));
		jsonObject.put("total_percentage_after_point",sectionInfoObj.getString("total_percentage_after_point"));
		
		
		return jsonObject.toString();
	}
	
	@JavascriptInterface
	public String DisplayAnswerSheet() throws Exception
	{		
		return FlipickStaticData.oAssignment.getDisplayAnswerSheet();
	}
	@JavascriptInterface
	public String GetSectionInfoTable() throws Exception
	{
		StringBuilder table=new StringBuilder();
		sectionInfoObj=FlipickStaticData.oAssignment.getSectionInfo();
		// A single-section flag of "0", in any case, yields an empty string; otherwise a header
		// row and two rows per section are built.
		if(!FlipickStaticData.oAssignment.getIsMultiSection().equalsIgnoreCase("0"))
		{
			
			table.append("<table  class=\"sectionTable1\" width='100%'>");
			table .append("<tr><th scope='col'>Attempted</th>" +
					"<th scope='col'>Un attempted</th>"+
					"<th scope='col'>Correct Answers </th>"+
					"<th scope='col'>Marks</th>"+
					"<th scope='col'> % Marks</th></tr>");
			for(int i=0;i<sectionInfoObj.getJSONArray("section_info").length();i++)
			{
				JSONObject arrayObj;
				arrayObj=sectionInfoObj.getJSONArray("section_info").getJSONObject(i);
				// Text values are HTML-encoded before insertion, and each numbers row gets the id
				// "tr" plus its index, e.g. "tr0".
				table .append("<tr class='scol'><td colspan='5'>"+"Section: "+TextUtils.htmlEncode(arrayObj.getString("section_name"))+"</td></tr>");
				// The percent is formatted with "%.2f", so "66.666" becomes "66.67"; a non-numeric
				// value makes parseFloat throw.
				table .append("<tr class='numcol'" + "id=\"tr" + i + "\">"
						+ "<td>" + TextUtils.htmlEncode(arrayObj.getString("question_attempted"))
						+ "</td>" + "<td>"
						+ TextUtils.htmlEncode(arrayObj.getString("question_unattempted")) + "</td>"
						+ "<td>" + TextUtils.htmlEncode(arrayObj.getString("correct_answer")) + "</td>"
						+ "<td>" + TextUtils.htmlEncode(arrayObj.getString("marks_per_section")) + "</td>"
						+ "<td>" + String.format("%.2f",Float.parseFloat(arrayObj.getString("section_percent"))) + "</td>" + "" + "</tr>");
			}
			table .append("</table>");
			
		}
		return table.toString();
		
	}
	@JavascriptInterface
	public void SetAction() 
	{
		// Failures from BackToMainMCQ are shown to the user as a long toast with the exception
		// message instead of propagating.
		runOnUiThread(new Runnable() {
			  @JavascriptInterface
			  public void run() {	
			      try {
					((ResultDashboardActivity)objResultDashboardActivity).BackToMainMCQ();
				} catch (Exception e) {
					FlipickError.DisplayErrorAsLongToast(((ResultDashboardActivity)objResultDashboardActivity).getApplicationContext(), e.getMessage());
				}
			  }
		});
		
	}
	/**
	 * Returns the activity's count directly on the bridge thread, without runOnUiThread.
	 */
	@JavascriptInterface
	public int getAttemptedQuestion()
	{
		return ((ResultDashboardActivity)objResultDashboardActivity).GetAttemptedQuestion();
	}
	@JavascriptInterface
	public void  DisplayErrorMessage(String Message) throws Exception
	{
		((ResultDashboardActivity)objResultDashboardActivity).DisplayErrorMessage(Message);
		
	}
}
