/*
 * A JavaScript bridge for the MCQ screen's WebView. Its @JavascriptInterface methods let page
 * script jump to a question, play a review solution video, get the base image path, build the
 * question list HTML, open image popups and show errors. It keeps the owning activity and a review
 * flag passed to the constructor. Calls that reach the screen cast that activity to MainMCQView,
 * so it must be one. Popup and error work is posted with runOnUiThread.
 */
package com.selvitra.activity;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.selvitra.config.FlipickConfig;
import com.selvitra.config.FlipickError;
import com.selvitra.config.FlipickStaticData;

public class RightJSInterface extends Activity {
	/** STORES TOTAL NO OF QUESTION */
	int totalNo_of_Question = 0;
	/**
	 * Chooses which marking rules CreateSummaryTable applies: correct or incorrect in review mode,
	 * attempted or skipped otherwise.
	 */
	boolean is_in_review;
	/** STORES REFERENCE OF MainMCQView class instance */
	Activity oMainMCQView;
	RightJSInterface(Activity oMainMCQView,boolean is_in_review) {
		/** INITALIZING REFERENCE */
		this.oMainMCQView = oMainMCQView;
		this.is_in_review=is_in_review;
	}

	/**
	 * This method will execute when user click on question in navigation
	 * drawer. It sets the selected question number and asks the main MCQ
	 * screen to load it
	 * @throws Exception 
	 */
	@JavascriptInterface
	public void LoadQuestionFromIndex(String index) throws Exception {
		// The index from script is 1-based: "5" stores Current_Question_No 4. Text that is not a
		// number throws NumberFormatException back through the bridge.
		FlipickStaticData.Current_Question_No = Integer.parseInt(index) - 1;
		((MainMCQView) oMainMCQView).loadQuestionFromIndex();
	}
	
	@JavascriptInterface
	public void DisplayAnimation(String index) throws Exception {
		((MainMCQView) oMainMCQView).DisplayReviewSolutionVideo(index);
	}

	/**
	 * This method will return image path to js function
	 * 
	 * @return
	 */
	@JavascriptInterface
	public String getImagePath() {
		String imageUrl = "file://";
		if (FlipickConfig.isSdcard
				&& FlipickStaticData.oStaticCourse.getLocalContentFromSDCard()
						.equalsIgnoreCase("Y"))
			imageUrl = imageUrl + FlipickStaticData.OEBPSPath
					+ "GraphicImages/";
		else
			imageUrl = imageUrl + FlipickStaticData.OEBPSPath + "images/";
		return imageUrl;
	}


	/**
	 * Builds the question list for the browse tab, marking attempted and
	 * skipped questions
	 */
	@JavascriptInterface
	public String CreateSummaryTable() throws Exception {
		// quest numbers questions from 1 across all sections and passages. That number is used
		// both in the "Q.n" label and in the list item id "liquen".
		int quest = 0;
		StringBuilder oStringBuilder = new StringBuilder();
		oStringBuilder.append("<ul>");
		for (int i = 0; i < FlipickStaticData.oAssignment.section_array.size(); i++) {
			for (int j = 0; j < FlipickStaticData.oAssignment.section_array.get(i).passage_array.size(); j++) {
				for (int k = 0; k < FlipickStaticData.oAssignment.section_array.get(i).passage_array.get(j).questions.size(); k++) 
				{
					quest++;
					
				// In review mode, a saved answer that matches the correct answer, ignoring case,
				// is marked "attempt". A saved but wrong answer is marked "skip", with a video
				// icon when description_url is non-empty. An unsaved question gets no class.
				if(is_in_review){
					
				
				String questtion_text = FlipickStaticData.oAssignment.section_array.get(i).passage_array.get(j).questions.get(k).questionText;
				
				
				String Action=FlipickStaticData.oAssignment.section_array.get(i).passage_array.get(j).questions.get(k).getAction();
				
						String Attempted_Answer=FlipickStaticData.oAssignment.section_array.get(i).passage_array.get(j).questions.get(k).getAttemptedAnswer();
		String Correct_Answer= FlipickStaticData.oAssignment.section_array.get(i).passage_array.get(j).questions.get(k).getCorrectAnswer();
		
		
String Description_Url=FlipickStaticData.oAssignment.section_array.get(i).passage_array.get(j).questions.get(k).description_url;
		
		if(Action.equalsIgnoreCase(oMainMCQView.getResources().getString(R.string.action_save_next)) && Attempted_Answer.equalsIgnoreCase(Correct_Answer)){
	oStringBuilder.append("<li id='lique"+quest+"'" + "class=\"attempt\"><span>Q."+quest+" "+questtion_text+"</span></li>");
		}else if(Action.equalsIgnoreCase(oMainMCQView.getResources().getString(R.string.action_save_next)) && !Attempted_Answer.equalsIgnoreCase(Correct_Answer)){
			if(Description_Url !=null && !Description_Url.equals("")){
			// The video icon carries the same id as its list item, so script can map a click on it
			// to the question number.
			oStringBuilder.append("<li id='lique"+quest+"'" + "class=\"skip\"><span>Q."+quest+" "+questtion_text+"</span><br/ ><i id='lique"+quest+"' title='click here to see video.' class='glyphicon glyphicon-facetime-video skipInfoVideo'>" + " </i></li>");
			}else{
				oStringBuilder.append("<li id='lique"+quest+"'" + "class=\"skip\"><span>Q."+quest+" "+questtion_text+"</span></li>");
				}
			
		}else{
			oStringBuilder.append("<li id='lique"+quest+"'" +"><span>Q."+quest+" "+questtion_text+"</span></li>");
		}
				}else{
					
					
					// Outside review mode, action_save_next is marked "attempt", and answer_later
					// or action_skip is marked "skip". For example, a skipped question 3 becomes
					// <li id='lique3'class="skip"><span>Q.3 text</span></li>.
					String questtion_text = FlipickStaticData.oAssignment.section_array.get(i).passage_array.get(j).questions.get(k).questionText;

					if(FlipickStaticData.oAssignment.section_array.get(i).passage_array.get(j).questions.get(k).getAction()
							.equalsIgnoreCase(oMainMCQView.getResources().getString(R.string.action_save_next))){
						oStringBuilder.append("<li id='lique"+quest+"'" + "class=\"attempt\"><span>Q."+quest+" "+questtion_text+"</span></li>");
					} 
					else if (FlipickStaticData.oAssignment.section_array.get(i).passage_array.get(j).questions
							.get(k).getAction().equalsIgnoreCase(
									oMainMCQView.getResources().getString(R.string.answer_later)))

						{
					oStringBuilder.append("<li id='lique"+quest+"'" + "class=\"skip\"><span>Q."+quest+" "+questtion_text+"</span></li>");
					}else if (FlipickStaticData.oAssignment.section_array.get(i).passage_array.get(j).questions
							.get(k).getAction().equalsIgnoreCase(
									oMainMCQView.getResources().getString(R.string.action_skip)))
						{
						
						oStringBuilder.append("<li id='lique"+quest+"'" + "class=\"skip\"><span>Q."+quest+" "+questtion_text+"</span></li>");
						}else{
						oStringBuilder.append("<li id='lique"+quest+"'" +"><span>Q."+quest+" "+questtion_text+"</span></li>");
					}
					
				}
				}
				}
			}
	oStringBuilder.append("</ul>");
		return oStringBuilder.toString();
		
	}
	
	/**
	 * 
	 * java script interface call this method and this method bring popUp to
	 * user screen
	 * 
	 * @param ImagePath
	 */
	@JavascriptInterface
	public void DisplayImageInPopup(final String ImagePath) {
		// The popup is opened on the UI thread; exceptions with a message are routed to a toast
		// through DisplayErrorAsUIThread.
		runOnUiThread(new Runnable() {
			@Override
			@JavascriptInterface
			public void run() {
				try {
					((MainMCQView) oMainMCQView).DisplayImageInPopup(ImagePath);
				} catch (Exception e) {
					DisplayErrorAsUIThread(e.getMessage());
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * DISPLAY ERROR MESSAGE ON UI THREAD
	 */
	@JavascriptInterface
	private void DisplayErrorAsUIThread(final String Message) {
		runOnUiThread(new Runnable() {
			@Override
			@JavascriptInterface
			public void run() {
				// The toast uses the MCQ screen's application context rather than this object.
				FlipickError.DisplayErrorAsLongToast(
						oMainMCQView.getApplicationContext(),
						Message);
			}
		});
	}

	
	/**
	 * Displays an error message through the main MCQ screen. It is called
	 * from java script function.
	 * 
	 * @param Message
	 * @throws Exception
	 */
	@JavascriptInterface
	public void DisplayErrorMessage(String Message) throws Exception {
		((MainMCQView) oMainMCQView).DisplayErrorMessage(Message);
	}
	
	
}
