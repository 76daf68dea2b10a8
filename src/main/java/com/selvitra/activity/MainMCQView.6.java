package com.selvitra.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selvitra.config.Assignment;
import com.selvitra.config.ConnectionDetector;
import com.selvitra.config.FlipickError;
import com.selvitra.config.FlipickStaticData;
import com.selvitra.config.TestHistory;
import com.selvitra.custom_view.FlipickTextView;
import java.util.List;

@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public class MainMCQView extends Activity implements View.OnClickListener {	
	
	private Context context = null;
	private CountDownTimer oCountDownTimer = null;
	private LinearLayout layout_skip_submit_ans_later_holder = null,layout_btn_question_view_review_holder=null;
	private RelativeLayout layout_next_previ_btn_holder=null;
	private RelativeLayout layout_txt_view_question_holder = null;
	private LinearLayout layout_review_anyaletics =null;
	private LinearLayout layout_review_anyaletics_in_top =null;
	private LinearLayout layout_review_anyaletics_ans =null;
	private FlipickTextView txt_view_question = null;
	private WebView common_web_view = null;
	
	// One bridge instance is shared by every WebView on this screen.
	LeftJSInterface oLeftJavascriptInterfae = new LeftJSInterface(null);
    
    private LinearLayout layout_bottom_bar_mcq_holder = null;
    RelativeLayout layout_bottom_bar_holder = null;
	FlipickTextView txt_mcq_positive_marks = null,txt_mcq_negative_marks = null,txt_review_question = null,txt_passage_info = null,txt_section_name = null,txt_change_section = null,txt_assesment_btn = null;

	boolean isResultDashboard = false, is_mobile = false, isFromTestHistory = false;	
	boolean isFromCurriculumActivity = false;
	WebView left_webview,right_webview,web_view_passage;
	Boolean islanguageArabic = false;
	LinearLayout layout_web_view_passage_holder,bottom_bar_mcq_holder_answer, bottom_bar_mcq_holder_question;


	private void OnBackDialogBox(Context mContext)
	{
		AlertDialog.Builder dalertDialog = new AlertDialog.Builder(mContext);  
		dalertDialog.setTitle("Confirmation");  
		dalertDialog.setMessage("Are you sure you want to close the test?");  
		dalertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener()  
		{  
		    public void onClick(DialogInterface dialog, int which)
		    {
		    	// Every YES path marks the timer state as "FINISH" and stops and drops the
		    	// countdown before leaving the test.
		    	if(isFromCurriculumActivity == true){
		    		// On a tablet from the curriculum, finishing returns to the screen underneath;
		    		// on a phone the curriculum screen is started explicitly.
		    		if(is_mobile == false){
		    			FlipickStaticData.MCQTimeHolder = "FINISH";
		    			
			    		if(oCountDownTimer != null)
			    		{
			    			oCountDownTimer.cancel();            
			    		}
			    		oCountDownTimer = null;
			    		finish();
		    		}else{
		    			
		    			FlipickStaticData.MCQTimeHolder = "FINISH";
		    			if(oCountDownTimer != null)
			    		{
			    			oCountDownTimer.cancel();            
			    		}
			    		oCountDownTimer = null;
			    		
		    			Intent oIntent = new Intent(getApplicationContext(),com.selvitra.activity.CurriculumMobileActivity.class);    			
			    		startActivity(oIntent);
			    		finish();
			    		overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
		    		}
		    	}else{
		    		FlipickStaticData.MCQTimeHolder = "FINISH";
		    		
		    		if(oCountDownTimer != null)
		    		{
		    			oCountDownTimer.cancel();            
		    		}
		    		oCountDownTimer = null;
		    		
					// Tests not opened from the curriculum return to the dashboard.
					Intent oIntent = new Intent(getApplicationContext(),com.selvitra.activity.DashboardActivity.class);    			
		    		startActivity(oIntent);
		    		finish();  
					overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
		    	}	    	
		    }  
		});  
		dalertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener()  
		{  
		    public void onClick(DialogInterface dialog, int which)
		    {  
		        dialog.cancel();  
		    }  
		});
		dalertDialog.show(); 
	}
	
	
	 
	// The image path is passed under the key "ImagePath"; any failure is thrown back to the
	// caller.
	public void DisplayImageInPopup(String ImagePath) throws Throwable  
	{	
		try 
		{		
	        Intent intent = new Intent(getApplicationContext(),BrowserFragmentImagePopUp.class);	        
	        Bundle bundle = new Bundle();
	        bundle.putString("ImagePath",ImagePath);
	        intent.putExtras(bundle);	     	
	        startActivity(intent);
	        overridePendingTransition(R.anim.slide_right_in, 0);
		}
		catch (Throwable E) 
		{
			throw E;
		}
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		if(! is_mobile){
			if(txt_change_section != null)
			txt_change_section.setClickable(true);
		}else{
			if(txt_change_section != null)
			txt_section_name.setClickable(true);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Request code 1 is the section change screen. The section control is made clickable again
	    // whatever the result, while the view is refreshed only on RESULT_OK.
	    if (requestCode == 1) {
	    	
	        // Tablet layouts use separate left, right and passage WebViews loading html/ assets;
	        // phones use one common WebView with htmlmobiles/ assets.
	        if(!is_mobile){
	        	txt_change_section.setClickable(true);
		        if(resultCode == RESULT_OK){ 
					// The question index must be updated before the section labels and passage are
					// read, since they are looked up by the current indexes.
					updateCurrentQuetionIndex();
					
					txt_section_name.setText("Section: "+ FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).getSectionName());
    		    	txt_mcq_positive_marks.setText("Positive Marks +"+ FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).getRightAnserMarks());
    		    	txt_mcq_negative_marks.setText("Negative Marks -"+ FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).getWrongAnswerMarks());
    			
		    	
				if(isResultDashboard){
					txt_review_question.setText("Review Solutions");
					layout_bottom_bar_holder.setVisibility(layout_bottom_bar_holder.VISIBLE);					
					bottom_bar_mcq_holder_answer.setVisibility(bottom_bar_mcq_holder_answer.VISIBLE);
					bottom_bar_mcq_holder_question.setVisibility(bottom_bar_mcq_holder_question.GONE);
					
					// The last question number is first + count - 1; for example, a passage
					// starting at question 6 with 5 questions shows "6 to 10".
					txt_passage_info.setText("For question number "+getFirstQuestionIndexForPassage()+ " to "+ (FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).questions.size()+getFirstQuestionIndexForPassage() -1));
					// A null or whitespace-only passage counts as no passage, so the passage panel
					// is hidden and its caption cleared.
					if(FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).getPassageData() == null || FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).getPassageData().trim().length() <= 0){
						txt_passage_info.setText("");
						layout_web_view_passage_holder.setVisibility(LinearLayout.GONE);
						layout_bottom_bar_holder.setVisibility(layout_bottom_bar_holder.VISIBLE);
					}else{
						layout_web_view_passage_holder.setVisibility(LinearLayout.VISIBLE);
			    		// The JavaScript bridge is added before loadUrl because WebView exposes a
			    		// newly added interface only after the next page load; the pages call it
			    		// as "AndroidFunction".
			    		web_view_passage.addJavascriptInterface(oLeftJavascriptInterfae, "AndroidFunction");					
			    		// Arabic tests load the _ar variant of each page.
			    		if(!islanguageArabic)
			    			web_view_passage.loadUrl("file:///android_asset/html/passage.html");
			    		else
			    			web_view_passage.loadUrl("file:///android_asset/html/passage_ar.html");
					}
					
					
					left_webview.addJavascriptInterface(oLeftJavascriptInterfae, "AndroidFunction");					
					if(!islanguageArabic)
						left_webview.loadUrl("file:///android_asset/html/answer.html");
				else
					left_webview.loadUrl("file:///android_asset/html/answer_ar.html");

				DisplayAnsInfo();
					
					
				}else{
					bottom_bar_mcq_holder_answer.setVisibility(bottom_bar_mcq_holder_answer.GONE);
					bottom_bar_mcq_holder_question.setVisibility(bottom_bar_mcq_holder_question.VISIBLE);
					
					loadPassage();
				}
		    	// This runs in both review and answering modes, so the question pane re-syncs to
		    	// the current question number after a section change.
		    	right_webview.loadUrl("javascript:callFromPreviousButton(\""+FlipickStaticData.Current_Question_No+"\")");
    		    	
		        }//resultcode
		    	
	        }else{
	        	txt_section_name.setClickable(true);
		        if(resultCode == RESULT_OK){
		        	updateCurrentQuetionIndex();
			        txt_section_name.setText("Section: "+ FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).getSectionName());

					layout_review_anyaletics.setVisibility(View.VISIBLE);
					layout_skip_submit_ans_later_holder.setVisibility(View.VISIBLE);
					layout_next_previ_btn_holder.setVisibility(View.VISIBLE);
					txt_assesment_btn.setText("Mock Test Result");
					layout_btn_question_view_review_holder.setVisibility(View.VISIBLE);
					layout_review_anyaletics_in_top.setVisibility(View.GONE);

					DisplayAnsInfo();

					if(isResultDashboard){
						if(FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).getPassageData() == null || FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array.get(FlipickStaticData.CurrPassageIndex).getPassageData().trim().length() <= 0){
							layout_review_anyaletics.setVisibility(LinearLayout.GONE);
							layout_review_anyaletics_ans.setVisibility(View.VISIBLE);
							layout_bottom_bar_mcq_holder.setVisibility(View.VISIBLE);
							layout_skip_submit_ans_later_holder.setVisibility(View.GONE);
							txt_assesment_btn.setVisibility(View.VISIBLE);
							txt_assesment_btn.setText("Mock Test Result");
							layout_txt_view_question_holder.setVisibility(RelativeLayout.INVISIBLE);
							common_web_view.addJavascriptInterface(oLeftJavascriptInterfae, "AndroidFunction");
							if(!islanguageArabic)
								common_web_view.loadUrl("file:///android_asset/htmlmobiles/answer.html");
							else
								common_web_view.loadUrl("file:///android_asset/htmlmobiles/answer_ar.html");

						}else{
							layout_txt_view_question_holder.setVisibility(RelativeLayout.VISIBLE);
							layout_bottom_bar_mcq_holder.setVisibility(layout_bottom_bar_mcq_holder.GONE);

							txt_view_question.setText("View Solutions");
							common_web_view.addJavascriptInterface(oLeftJavascriptInterfae, "AndroidFunction");
							if(!islanguageArabic)
								common_web_view.loadUrl("file:///android_asset/htmlmobiles/passage.html");
							else
								common_web_view.loadUrl("file:///android_asset/htmlmobiles/passage_ar.html");

						}

					}else{
						loadPassage();
					}

		        	
		        }//resultcode
	        }
	    }
	}

	private class SubmitingAsynTask extends AsyncTask<String, Void, String>
	{

		@Override
		protected void onPreExecute() 
		{			
			super.onPreExecute();	
			// The message is set before the progress activity is launched.
			FlipickStaticData.progressMessage = "Please Wait...";
			StartProgressBar();
		}

		@Override
		protected String doInBackground(String... urls) 
		{
			try
			{
				// Cancelling and clearing the timer first keeps it from firing while the
				// submission is in progress.
				if(oCountDownTimer != null)
				{
					oCountDownTimer.cancel();				
					oCountDownTimer = null;
				}

				// Submission runs for practice tests, when online, or when the course content is
				// local ("Y"); otherwise the connection error text becomes the result and nothing
				// is submitted.
				if((FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase("PracticeTest")) || ConnectionDetector.IsInternetAvailable(getApplicationContext()) || FlipickStaticData.oStaticCourse.getLocalContentFromSDCard().equalsIgnoreCase("Y"))
					FlipickStaticData.ThreadMessage = FlipickStaticData.oAssignment.SubmitAssessment(context);					
				else
					FlipickStaticData.ThreadMessage =  ConnectionDetector.GetInternetErrorMessage();			

			}catch (Exception E) 
			{				
				// An exception with no message still needs non-empty text, or onPostExecute would
				// treat the failure as a success.
				if(E.getMessage()==null){
					FlipickStaticData.ThreadMessage = "Null pointer exception";
				}else{
					FlipickStaticData.ThreadMessage = E.getMessage();
				}

			}
			catch (Throwable Th) 
			{			
				if(Th.getMessage()==null){
					FlipickStaticData.ThreadMessage = "Null pointer exception";
				}else{
					FlipickStaticData.ThreadMessage = Th.getMessage();
				}

			}
			// The return value is unused; the outcome travels in FlipickStaticData.ThreadMessage,
			// where an empty string means success and any text means failure.
			return "";
		}		
		
		@Override
		protected void onPostExecute(String result) 
		{			
			FlipickStaticData.progressMessage = "";
			Assignment oAssignment1 = new Assignment();
			List<Assignment> arrayassignment = oAssignment1.getAssignmentFromDB(MainMCQView.this.context,FlipickStaticData.oStaticCourse,null);
			// The application's cached list is replaced only by a non-empty reload, so a failed or
			// empty DB read keeps the previous list.
			if(arrayassignment != null && arrayassignment.size()>0)
				((FlipickApplication)context.getApplicationContext()).setAssignments(arrayassignment);

			// On failure, the attempt is stored as a history entry with 0 percent and "submit
			// later" status, and the assignment is marked not submitted, so it can be sent again.
			if(!FlipickStaticData.ThreadMessage.equals(""))
			{
				TestHistory  OOTestHistory = new TestHistory();
				OOTestHistory.setTotalPercentage("0");
				OOTestHistory.setVisible(FlipickStaticData.oAssignment.getVisible());
				OOTestHistory.setTotaltimetaken(FlipickStaticData.oAssignment.getTotalTimeTaken());
				OOTestHistory.setStatus(context.getResources().getString(R.string.submit_later));
				if(FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase("PracticeTest") || FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase("TestYourSelf") || FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase("ExamPattern"))					
					OOTestHistory.setTestType("Q Bank");
				else
					OOTestHistory.setTestType("Mock Test");

				OOTestHistory.updateTestHistoryEntryInDB(MainMCQView.this.context,OOTestHistory,Assignment.testHistoryID);
				FlipickStaticData.oAssignment.setSubmitStatus(context.getResources().getString(R.string.not_submited));
				FlipickStaticData.oAssignment.updateAssignmentIntoDB(MainMCQView.this.context,FlipickStaticData.oAssignment);

				// A host-resolution failure means no network, so no toast is shown for it; any
				// other error is shown to the user.
				if(FlipickStaticData.ThreadMessage.contains("Unable to resolve host"))
					FlipickStaticData.ThreadMessage = "";
				else
					FlipickError.DisplayErrorAsLongToast(getApplicationContext(),FlipickStaticData.ThreadMessage);

				FlipickStaticData.progressMessage = "";
				FlipickStaticData.ThreadMessage = "";

				//Go to TEST RESULT ACTIVITY
				Intent intent = new Intent(getApplicationContext(),ResultDashboardActivity.class);
				// The page number this screen was opened with goes back to the result dashboard,
				// defaulting to 0.
				intent.putExtra("PAGENO", getIntent().getIntExtra("PAGENO", 0));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				MainMCQView.this.finish();
				startActivity(intent);
				overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
			}
			else
			{	
				Intent intent = new Intent(getApplicationContext(),ResultDashboardActivity.class);
				intent.putExtra("PAGENO", getIntent().getIntExtra("PAGENO", 0));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				MainMCQView.this.finish();
				startActivity(intent);
				overridePendingTransition(R.anim.enter_from_left, R.anim.exit_from_right);
			}			


		}


		public void StartProgressBar()
		{
			Intent oIntent = new Intent(getApplicationContext(),FlipickProgressBar.class);
			// The progress screen starts as its own activity; the NEW_TASK and CLEAR_TOP flags are
			// needed because it is started from the application context.
			oIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);			
			oIntent.setAction(Intent.ACTION_MAIN); 
			oIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			startActivity(oIntent);		                
		}

	}
	
	class updateDBAsynTask extends AsyncTask<String, String, String>
	{
		@Override			
		protected void onPreExecute() 
		{
			super.onPreExecute();
			FlipickStaticData.progressMessage = "Please wait...";
			// This cast requires the context field to be an Activity.
			FlipickProgressBar.StartProgressBar((Activity)context);					
		}

		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			FlipickStaticData.progressMessage = "";
			// Practice tests run without a countdown; every other type starts its timer only after
			// the draft save has finished.
			if(!FlipickStaticData.oAssignment.getTestType().equalsIgnoreCase("PracticeTest"))
				StartTime();				
		}

		@Override
		protected String doInBackground(String... params) 
		{

			// A test reopened from history already has its record, so a draft is saved only for a
			// fresh attempt.
			if(isFromTestHistory == false){
				TestHistory oTes = new TestHistory();
				oTes.saveTestAsDraft(MainMCQView.this.context);
			}


			return null;
		}
	}
	
}
