// Called by the app after loading: fill every company and app-name span.
function setCompany(name) {
    var spans = document.getElementsByClassName("company");
    for (var i = 0; i < spans.length; i++) spans[i].textContent = name;
}
function textModify(name) {
    var spans = document.getElementsByClassName("appname");
    for (var i = 0; i < spans.length; i++) spans[i].textContent = name;
}
