package com.selvitra.activity;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.selvitra.config.FlipickStaticData;
import com.selvitra.config.Question;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge of the question, answer and passage pages of MainMCQView: they read the current question
 * or passage and record the chosen answer.
 */
public class LeftJSInterface extends Activity {
	/** STORES REFERENCE OF MainMCQView class instance */
	Activity oMainMCQView;

	public LeftJSInterface(Activity oMainMCQView) {
		this.oMainMCQView = oMainMCQView;
	}

	private Question CurrentQuestion() {
		return FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array
				.get(FlipickStaticData.CurrPassageIndex).questions.get(FlipickStaticData.CurrQuestionIndex);
	}

	/**
	 * The current question as JSON: number, total, section index, text, options ([{key, text}]), the
	 * answer given, the right answer and the explanation.
	 */
	@JavascriptInterface
	public String getQuestion() throws JSONException {
		Question question = CurrentQuestion();
		return new JSONObject().put("number", FlipickStaticData.Current_Question_No + 1)
				.put("total", FlipickStaticData.totalNo_of_Question).put("section", FlipickStaticData.CurrSectionIndex)
				.put("text", question.questionText)
				.put("options", new JSONArray(question.getOptions())).put("answer", question.getAttemptedAnswer())
				.put("correct", question.getCorrectAnswer()).put("description", question.getDescription()).toString();
	}

	/** Records the option the user chose for the current question. */
	@JavascriptInterface
	public void setAttemptedAnswer(String key) {
		CurrentQuestion().setAttemptedAnswer(key);
	}

	/** The current passage's HTML. */
	@JavascriptInterface
	public String getPassage() {
		return FlipickStaticData.oAssignment.section_array.get(FlipickStaticData.CurrSectionIndex).passage_array
				.get(FlipickStaticData.CurrPassageIndex).getPassageData();
	}

	@JavascriptInterface
	public int getTotalNumberOfQuestionsInSection(int section_index) {
		return ((MainMCQView) oMainMCQView).getTotalNumberOfQuestionsInSection(section_index);
	}

	@JavascriptInterface
	public void DisplayErrorMessage(String Message) {
		((MainMCQView) oMainMCQView).DisplayErrorMessage(Message);
	}
}
