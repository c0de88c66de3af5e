/*
 * Was core script: the calls the native bridge (window.__js2java_proxy) takes.
 * It is injected with a javascript: URL after every page load and copied into each app folder,
 * so it must run twice safely and use only block comments and explicit semicolons.
 *
 * Was.exec(plugin, action, args, success, fail)  calls a plugin; args values are sent as strings.
 *   success(result) gets the plugin result object; fail(code, error) gets {retCode, msg}.
 * Was.on(event, handler) / Was.off(event, handler)  app events (onCreate, onResume, onPause, ...).
 * Was.log(level, msg)  writes to the app log.
 * Native answers: Was.callback(callbackID, retCode, data, keepCallback), Was.fireEvent(name, eventID, data).
 */
if (typeof Was === "undefined") Was = {};
if (!Was.exec) (function () {
    var callbacks = {};
    var seq = 0;
    var handlers = {};
    var bridge = function () { return window.__js2java_proxy; };

    Was.exec = function (plugin, action, args, success, fail) {
        var id = null;
        var a = {};
        var k;
        if (success || fail) {
            seq = seq + 1;
            id = plugin + "_" + seq;
            callbacks[id] = {success: success, fail: fail};
        }
        if (args) {
            for (k in args) {
                if (args.hasOwnProperty(k) && args[k] !== null && args[k] !== undefined) {
                    a[k] = String(args[k]);
                }
            }
        }
        bridge().exec(plugin, action, JSON.stringify(a), id);
        return id;
    };

    Was.callback = function (id, code, data, keep) {
        var cb = callbacks[id];
        if (!cb) return;
        if (!keep) delete callbacks[id];
        try {
            if (code === 0) {
                if (cb.success) cb.success(data);
            } else if (cb.fail) {
                cb.fail(code, data);
            }
        } catch (e) {
            Was.log("error", "callback " + id + " failed: " + e);
        }
    };

    Was.on = function (event, handler) {
        (handlers[event] = handlers[event] || []).push(handler);
    };

    Was.off = function (event, handler) {
        var list = handlers[event] || [];
        var i;
        for (i = list.length - 1; i >= 0; i--) {
            if (!handler || list[i] === handler) list.splice(i, 1);
        }
    };

    Was.fireEvent = function (name, eventID, data) {
        var list = (handlers[name] || []).slice();
        var code = list.length > 0 ? 0 : 1;
        var i;
        for (i = 0; i < list.length; i++) {
            try {
                list[i](data, eventID);
            } catch (e) {
                code = 9;
                Was.log("error", "event " + name + " handler failed: " + e);
            }
        }
        bridge().notifyEventResult(code);
    };

    Was.log = function (level, msg) {
        bridge().log(String(level), String(msg));
    };

    bridge().registerEventProcess();
})();
