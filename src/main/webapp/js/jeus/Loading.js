dojo.provide("jeus.Loading");

// Loading indicator: shows and hides the element with the given id, created on first show
// when the page has none.
dojo.declare("jeus.Loading", null, {
	id: "loading",

	constructor: function(params){
		dojo.mixin(this, params);
	},

	show: function(){
		var node = dojo.byId(this.id);
		if(!node){
			node = dojo.create("div", {id: this.id, className: "jeusLoading", innerHTML: "Loading...",
				style: {position: "absolute", top: "0", right: "0"}}, dojo.body());
		}
		node.style.display = "";
	},

	hide: function(){
		var node = dojo.byId(this.id);
		if(node){
			node.style.display = "none";
		}
	}
});
