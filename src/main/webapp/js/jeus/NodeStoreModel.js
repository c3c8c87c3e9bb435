dojo.provide("jeus.NodeStoreModel");

dojo.require("dijit.tree.TreeStoreModel");

// Tree model over jeus.NodeReadStore: a node that is no leaf may have children, and they are
// loaded when it opens, not before.
dojo.declare("jeus.NodeStoreModel", dijit.tree.TreeStoreModel, {
	deferItemLoadingUntilExpand: true,

	mayHaveChildren: function(item){
		return !this.store.getValue(item, "leaf");
	}
});
