/* Script of the MCQ and result pages (html/ for tablets, htmlmobiles/ for phones): each page shows
   what the app's bridge "AndroidFunction" returns and reports the user's choices to it. */
document.write('<style>.right{color:green}.wrong{color:red}li.attempt{color:green}li.skip{color:#c60}'
	+ 'li.current{font-weight:bold}li{padding:4px}</style>');

function page(html) {
	document.getElementById('page').innerHTML = html;
}

/* The current question; on the answer page (review) with the right answer, the user's and the explanation. */
function showQuestion(review) {
	var q = JSON.parse(AndroidFunction.getQuestion());
	var html = '<p>Question ' + q.number + ' of ' + q.total + ', '
		+ AndroidFunction.getTotalNumberOfQuestionsInSection(q.section) + ' in this section</p>' + q.text;
	for (var i = 0; i < q.options.length; i++) {
		var o = q.options[i];
		var mark = !review ? '' : o.key == q.correct ? ' class="right"' : o.key == q.answer ? ' class="wrong"' : '';
		html += '<label' + mark + '><input type="radio" name="answer" value="' + o.key + '"'
			+ (o.key == q.answer ? ' checked' : '') + (review ? ' disabled' : '')
			+ ' onclick="AndroidFunction.setAttemptedAnswer(this.value)"> ' + o.key + '. ' + o.text + '</label><br>';
	}
	if (review)
		html += '<p>Your answer: ' + (q.answer || '-') + '. Right answer: ' + q.correct + '.</p><p>' + (q.description || '') + '</p>';
	page(html + '<p id="check"></p>');
}

function callFromCheckAnswer(n) {
	var q = JSON.parse(AndroidFunction.getQuestion());
	if (!q.answer)
		AndroidFunction.DisplayErrorMessage('Please select the answer');
	else
		document.getElementById('check').innerHTML = q.answer == q.correct ? 'Correct.' : 'Incorrect: the right answer is ' + q.correct + '.';
}

function showPassage() {
	page(AndroidFunction.getPassage());
}

/* The question list; a question opens it, the video mark its solution video. n: the current question (from 0). */
function showReview(n) {
	page(AndroidFunction.CreateSummaryTable());
	var items = document.getElementsByTagName('li');
	for (var i = 0; i < items.length; i++) {
		items[i].onclick = function() { AndroidFunction.LoadQuestionFromIndex(this.id.substring(5)); };
		if (i == n)
			items[i].className += ' current';
	}
	var videos = document.getElementsByTagName('i');
	for (var i = 0; i < videos.length; i++)
		videos[i].onclick = function(e) { e.stopPropagation(); AndroidFunction.DisplayAnimation(this.id.substring(5)); };
}

function callFromNextButton(n) { showReview(parseInt(n)); }
function callFromPreviousButton(n) { showReview(parseInt(n)); }
function callFromSkipButton(n) { showReview(parseInt(n)); }

/* The result: the server's score and ranks, the time, the section table and the answer sheet. */
function showResult() {
	var s = JSON.parse(AndroidFunction.DisplayResultSummary());
	var html = '<h2>Score: ' + s.KEY_PERCENTAGE + '%</h2><p>' + s.KEY_CORRECT_ANSWERS + ' correct, ' + s.KEY_WRONG_ANSWERS
		+ ' wrong, ' + s.KEY_SKIPPED + ' skipped of ' + s.KEY_TOTAL_QUESTION + ' questions (' + s.KEY_TOTAL_MARKS + ' marks)</p>'
		+ '<p>Time taken: ' + s.KEY_TIME_TAKEN + ' of ' + s.KEY_TOTAL_TIME + ' min</p>'
		+ '<p>Rank: city ' + s.KEY_CITY_RANK + '/' + s.KEY_CITY_STUDENTS + ', state ' + s.KEY_STATE_RANK + '/' + s.KEY_STATE_STUDENTS
		+ ', national ' + s.KEY_NATIONAL_RANK + '/' + s.KEY_NATIONAL_STUDENTS + '; percentile ' + s.KEY_TOTAL_PERCENTILE + '</p>'
		+ AndroidFunction.GetSectionInfoTable();
	var t = JSON.parse(AndroidFunction.GetSectioninfo());
	html += '<p>Marks: ' + t.total_percentage_before_point + '.' + t.total_percentage_after_point + '% of ' + t.total_marks_per_section + '</p>'
		+ AndroidFunction.DisplayAnswerSheet() + '<p><button onclick="AndroidFunction.SetAction()">Review answers</button></p>';
	page(html);
}
