function fill(cls, text) { var list = document.getElementsByClassName(cls); for (var i = 0; i < list.length; i++) { list[i].textContent = text; } }
function setCompany(name) { fill('company', name); }
function textModify(name) { fill('app', name); }
function setQQ(contact) { fill('qq', contact); }
function setVipContent(text) { fill('vip', text); }
function setqq(number) { fill('qqnum', number); }
