dojo.provide("jeus");

// The project's own scripts: what the pages' Java code names in the scripts it emits.
// dojo.require("jeus") loads them all.
dojo.require("dojo.parser");
dojo.require("dijit.layout.ContentPane");
dojo.require("jeus.Loading");
dojo.require("jeus.NodeReadStore");
dojo.require("jeus.NodeStoreModel");
dojo.require("jeus.NodeTree");
dojo.require("dojo.data.ItemFileReadStore");

// Tapestry's Body wraps a page's initialization script in tapestry.addOnLoad(...).
dojo.setObject("tapestry.addOnLoad", dojo.addOnLoad);

// Id of the pane that shows the pages (Home's main content).
jeus.main = "mainPane";

// The pages' own scripts (the engine container's interop box, the JMS engine's storage and fail-over
// choices) show an answer in the pane "rightPane": outside a frameset page that pane is the main pane.
dojo.ready(function(){
	var byId = dijit.byId;
	dijit.byId = function(id){
		var widget = byId.apply(this, arguments), main = !widget && id == "rightPane" ? byId(jeus.main) : null;
		return main ? {setContent: function(html){ jeus._load(main, {then: function(show){ show(html); }}); }} : widget;
	};
});

// Loads the page href into the pane with the id target; without such a pane the window goes to href.
jeus.loadContent = function(target, href){
	var pane = target ? dijit.byId(target) : null;
	if(pane){
		jeus._load(pane, dojo.xhrGet({url: href}));
	}else{
		window.location.href = href;
	}
};

// Shows the answer of a request in the pane: the page's body, then its inline scripts run.
// Links and forms of the page keep to the pane, except those with a target of their own.
jeus._load = function(pane, request){
	if(!pane._jeusLinks){
		pane._jeusLinks = true;
		dojo.connect(pane.domNode, "onclick", function(e){
			// a link whose own onclick returned false (it loads another pane itself) is left alone
			if(e.defaultPrevented){
				return;
			}
			var link = e.target;
			while(link && link != pane.domNode && link.tagName != "A"){
				link = link.parentNode;
			}
			var href = link && link.tagName == "A" ? link.getAttribute("href") : null;
			if(href && !link.target && href.charAt(0) != "#" && href.indexOf("javascript:") != 0){
				dojo.stopEvent(e);
				jeus._load(pane, dojo.xhrGet({url: link.href}));
			}
		});
		dojo.connect(pane.domNode, "onsubmit", function(e){
			var form = e.target;
			if(form.target){
				return;
			}
			dojo.stopEvent(e);
			var content = {};
			if(e.submitter && e.submitter.name){
				content[e.submitter.name] = e.submitter.value;
			}
			jeus._load(pane, dojo.xhrPost({url: form.getAttribute("action"), form: form, content: content}));
		});
	}
	request.then(function(html){
		// An answer that is the Home page itself (a listener redirected to it) replaces the window.
		if(/id="mainPane"/.test(html)){
			window.location.href = request.ioArgs && request.ioArgs.xhr.responseURL || window.location.href;
			return;
		}
		var body = /<body[^>]*>([\s\S]*)<\/body>/i.exec(html);
		var scripts = [];
		html = (body ? body[1] : html).replace(/<script([^>]*)>([\s\S]*?)<\/script>/gi, function(all, attributes, code){
			if(/\stype\s*=\s*["']dojo\//i.test(attributes)){
				return all;
			}
			if(!/\ssrc\s*=/i.test(attributes)){
				scripts.push(code);
			}
			return "";
		});
		pane.set("content", html);
		// The pane has parsed the page's widgets already: a page's own dojo.parser.parse() (no root)
		// would parse the whole window again (duplicate widget ids).
		var parse = dojo.parser.parse;
		dojo.parser.parse = function(root){
			return root ? parse.apply(dojo.parser, arguments) : [];
		};
		try{
			dojo.forEach(scripts, function(code){
				dojo.eval(code);
			});
		}finally{
			dojo.parser.parse = parse;
		}
	}, function(error){
		pane.set("content", error.response && error.response.text || String(error));
	});
};

jeus.alert = function(message){
	window.alert(message);
};

// init opens the first page in the main pane once the page's widgets are parsed.
jeus.back = {
	init: function(url){
		dojo.ready(2000, function(){
			jeus.loadContent(jeus.main, url);
		});
	}
};

// Decodes a text that the server encoded with java.net.URLEncoder (Explosive's message).
dojo.global.decodeURL = function(text){
	return decodeURIComponent(text.replace(/\+/g, " "));
};
