dojo.provide("jeus.NodeReadStore");

// Read store over the JSON that component/JEUSTree answers on its direct link (url):
// {identifier: "uniqueKey", label: "label", items: [...]}. Items are the JSON objects themselves;
// a node's "children" are there when the server has it expanded, else they are loaded on demand.
// The server keeps the expansion state, so the store tells it of every expand and collapse.
dojo.declare("jeus.NodeReadStore", null, {
	url: "",

	constructor: function(params){
		dojo.mixin(this, params);
	},

	getFeatures: function(){
		return {"dojo.data.api.Read": true, "dojo.data.api.Identity": true};
	},

	// The whole tree: the server rebuilds it and keeps the expanded nodes expanded.
	fetch: function(request){
		this._get({load: true, refresh: true}).then(dojo.hitch(this, function(data){
			this.identifier = data.identifier;
			this.label = data.label;
			request.onComplete.call(request.scope || dojo.global, data.items || [], request);
		}), function(error){
			if(request.onError){
				request.onError.call(request.scope || dojo.global, error, request);
			}
		});
		return request;
	},

	// Loads the children of a node, which the server marks expanded.
	loadItem: function(args){
		var item = args.item;
		this._get({uniqueKey: this.getIdentity(item), expand: true, load: true}).then(function(data){
			item.children = data.items || [];
			item.expanded = true;
			args.onItem.call(args.scope || dojo.global, item);
		}, function(error){
			if(args.onError){
				args.onError.call(args.scope || dojo.global, error);
			}
		});
	},

	isItemLoaded: function(item){
		return item.leaf || item.children !== undefined;
	},

	// Tells the server that a node opened or closed; the answer carries nothing.
	setExpanded: function(item, expanded){
		if(!item.expanded != !expanded){
			item.expanded = expanded;
			this._get({uniqueKey: this.getIdentity(item), expand: expanded});
		}
	},

	isItem: function(something){
		return !!something && something[this.identifier] !== undefined;
	},

	getValue: function(item, attribute, defaultValue){
		var value = item[attribute];
		return value === undefined ? defaultValue : value;
	},

	getValues: function(item, attribute){
		var value = item[attribute];
		return value === undefined ? [] : dojo.isArray(value) ? value : [value];
	},

	getIdentity: function(item){
		return item[this.identifier];
	},

	getLabel: function(item){
		return item[this.label];
	},

	_get: function(content){
		return dojo.xhrGet({url: this.url, content: content, handleAs: "json", preventCache: true});
	}
});
