dojo.provide("jeus.NodeTree");

dojo.require("dijit.Tree");

// The node tree over jeus.NodeStoreModel. It opens again the nodes that the server keeps
// expanded, shows each node's icon (an image URL) and opens a node's page on click.
dojo.declare("jeus.NodeTree", dijit.Tree, {
	getIconStyle: function(item){
		var icon = item ? this.model.store.getValue(item, "icon") : null;
		return icon ? {backgroundImage: "url('" + icon + "')", backgroundPosition: "center"} : null;
	},

	onOpen: function(item, node){
		var store = this.model.store;
		store.setExpanded(item, true);
		dojo.forEach(node.getChildren(), function(child){
			if(store.getValue(child.item, "expanded")){
				this._expandNode(child);
			}
		}, this);
	},

	onClose: function(item){
		this.model.store.setExpanded(item, false);
	},

	// A popup node opens in a window of its own (popup gives the window's features),
	// any other in the pane its target names, by default the main pane (see jeus.loadContent).
	onClick: function(item){
		var store = this.model.store;
		var href = store.getValue(item, "href");
		if(!href){
			return;
		}
		var popup = store.getValue(item, "popup");
		if(popup){
			window.open(href, store.getValue(item, "popupName", "popup"), popup);
		}else{
			jeus.loadContent(store.getValue(item, "target", jeus.main), href);
		}
	}
});
