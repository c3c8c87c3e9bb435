dojo.provide("tapestry.form");

// Stands in for Tapestry 4.1's own form script (written for Dojo 0.4): the calls that its form
// support writes into pages. Validation is left to the server.
dojo.mixin(tapestry.form, {
	registerForm: function(id){
	},

	registerProfile: function(id, profile){
	},

	clearProfiles: function(id){
	},

	focusField: function(field){
		var node = dojo.byId(field);
		if(node && node.focus){
			node.focus();
		}
	},

	// Submits the form as its submit component named submitName; a page shown in a pane
	// (jeus.loadContent) sees the submit event and keeps the answer in the pane.
	submit: function(form, submitName){
		form = dojo.byId(form);
		if(submitName){
			form.submitname.value = submitName;
		}
		if(form.requestSubmit){
			form.requestSubmit();
		}else{
			form.submit();
		}
	},

	cancel: function(form, submitName){
		dojo.byId(form).submitmode.value = "cancel";
		tapestry.form.submit(form, submitName);
	},

	refresh: function(form, submitName){
		dojo.byId(form).submitmode.value = "refresh";
		tapestry.form.submit(form, submitName);
	}
});
