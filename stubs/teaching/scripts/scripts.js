// Stand-in for the teaching site's common script: the tabs viewer of a submission page.
// buildTabsViewerDiv(tabs, name) puts one button per tab into <name>HeadingDiv and the lines of
// tab i into <name>Tabs_i_Div; a button shows its tab and hides the others.
function buildTabsViewerDiv(tabs, name)
{
  var heading = document.getElementById(name + 'HeadingDiv');
  for (var i = 0; i < tabs.length; i++)
  {
    var button = document.createElement('button');
    button.textContent = tabs[i].heading;
    button.onclick = showTab.bind(null, tabs.length, name, i);
    heading.appendChild(button);
    document.getElementById(name + 'Tabs_' + i + '_Div').innerHTML = '<pre>' + tabs[i].lines.join('\n') + '</pre>';
  }
  showTab(tabs.length, name, 0);
}

function showTab(numberOfTabs, name, shown)
{
  for (var i = 0; i < numberOfTabs; i++)
    document.getElementById(name + 'Tabs_' + i + '_Div').style.display = (i == shown ? 'block' : 'none');
}
