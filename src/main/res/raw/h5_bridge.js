/* The page's side of the JS bridge: calls go to the Java object "plugins" (JsBridge). */
if (!window.NvwaJsBridge) {
  var callbacks = {};
  var nextId = 0;
  window.NvwaJsBridge = {
    call: function (target, params, callback) {
      var methodId = 'm' + (++nextId);
      if (callback) {
        callbacks[methodId] = callback;
      }
      plugins.call(target, JSON.stringify(params || {}), methodId);
      return methodId;
    },
    _invokeJS: function (msg) {
      var callback = callbacks[msg.methodId];
      if (!callback) {
        return;
      }
      if (!msg.keepCallback) {
        delete callbacks[msg.methodId];
      }
      callback(msg);
    }
  };
  plugins.loadFinish();
}
