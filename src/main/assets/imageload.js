javascript:(function(){
var objs = document.getElementsByTagName("img");
var urls = [];
for (var i = 0; i < objs.length; i++) {
urls.push(objs[i].src);
}
for (var j = 0; j < objs.length; j++) {
(function(pos){
objs[pos].onclick = function() {
window.imagelistener.openImage(urls.join(","), pos);
};
})(j);
}
})()
