// Page side of the SDK's JS bridge: window.WebViewJavascriptBridge.
// Messages to the SDK are queued; the SDK fetches the whole queue after each signal.
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var sendQueue = [];
    var handlers = {};
    var responseCallbacks = {};
    var uniqueId = 1;
    var frame = document.createElement('iframe');
    frame.style.display = 'none';
    document.documentElement.appendChild(frame);

    function doSend(message, responseCallback) {
        if (responseCallback) {
            var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
            responseCallbacks[callbackId] = responseCallback;
            message.callbackId = callbackId;
        }
        sendQueue.push(message);
        frame.src = 'tabridge://queue/';
    }

    var bridge = window.WebViewJavascriptBridge = {
        // called with the messages that come without a handler name
        messageHandler: null,
        registerHandler: function (handlerName, handler) {
            handlers[handlerName] = handler;
        },
        callHandler: function (handlerName, data, responseCallback) {
            doSend({handlerName: handlerName, data: data}, responseCallback);
        },
        send: function (data, responseCallback) {
            doSend({data: data}, responseCallback);
        },
        _fetchQueue: function () {
            var messages = JSON.stringify(sendQueue);
            sendQueue = [];
            frame.src = 'tabridge://return/' + encodeURIComponent(messages);
        },
        _handleMessageFromNative: function (message) {
            if (message.responseId) {
                var callback = responseCallbacks[message.responseId];
                delete responseCallbacks[message.responseId];
                if (callback) {
                    callback(message.responseData);
                }
                return;
            }
            var responseCallback = function (responseData) {
                if (message.callbackId) {
                    doSend({responseId: message.callbackId, responseData: responseData});
                }
            };
            var handler = message.handlerName ? handlers[message.handlerName] : bridge.messageHandler;
            if (handler) {
                handler(message.data, responseCallback);
            }
        }
    };
    var event = document.createEvent('Events');
    event.initEvent('WebViewJavascriptBridgeReady');
    document.dispatchEvent(event);
})();
