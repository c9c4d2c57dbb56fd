// Stand-in for the teaching site's online marking script: the heading and the file checks of a
// submission page, built from the variables the page sets (studentName, okEntries, ...).
function buildSubmissionHeadingDiv()
{
  document.getElementById('submissionHeadingDiv').textContent = 'Submission of ' + studentName;
}

function buildZipValidationDiv()
{
  var html = '';
  okEntries.concat(validOptionalEntries).forEach(function (entry) { html += '<div class="ok">' + entry + '</div>'; });
  illegalEntryErrors.concat(missingEntryErrors).forEach(function (entry) { html += '<div class="error">' + entry + '</div>'; });
  document.getElementById('zipValidationDiv').innerHTML = html;
}
