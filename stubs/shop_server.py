#!/usr/bin/env python3
"""Stand-in for the shop's web API (http://shop.example/en/api/SiteData/...), which can't be had here.

The app reaches it as its http proxy (the JVM's http.proxyHost/http.proxyPort), so the path is read
from the absolute URL on the request line. It serves shop_data.json and the images in images/.
Usage: python3 stubs/shop_server.py PORT
"""
import json
import os
import re
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, 'shop_data.json'), encoding='utf-8') as f:
    DATA = json.load(f)
API = '/en/api/SiteData/'
IMAGES = {item['Image'] for key in ('offers', 'phones', 'accessories', 'news') for item in DATA[key]}
EMAIL = re.compile(r'^[^@\s]+@[^@\s]+\.[^@\s]+$')
subscribed = set()


class Shop(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        query = {key: values[0] for key, values in parse_qs(url.query).items()}
        name = url.path[len(API):] if url.path.startswith(API) else None
        if name == 'GetOffers':
            self.send(DATA['offers'])
        elif name == 'GetProducts':
            phones = [phone for phone in DATA['phones'] if phone['Brand'] == query.get('type')]
            size = DATA['pageSize']
            start = (int(query.get('page', '1')) - 1) * size
            self.send(phones[start:start + size])
        elif name == 'GetAccessories':
            self.send(DATA['accessories'])
        elif name == 'GetNews':
            self.send(DATA['news'])
        elif name == 'CheckDeviceImeI' and query.get('imei') in DATA['devices']:
            self.send(DATA['devices'][query['imei']])
        elif name == 'Subscribe':
            self.send({'Message': subscribe(query.get('email', ''))})
        elif url.path in IMAGES:
            with open(os.path.join(HERE, url.path.lstrip('/')), 'rb') as image:
                self.send(image.read(), 'image/png')
        else:
            self.send_error(404)

    def send(self, body, kind='application/json'):
        if not isinstance(body, bytes):
            body = json.dumps(body).encode('utf-8')
        self.send_response(200)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def subscribe(email):
    email = email.strip().lower()
    if not EMAIL.match(email):
        return 'Provide Valid Email'
    if email in subscribed:
        return 'Error .. try to refresh'
    subscribed.add(email)
    return 'Done !!'


if __name__ == '__main__':
    server = ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1])), Shop)
    print('shop stub on 127.0.0.1:%d' % server.server_port, flush=True)
    server.serve_forever()
